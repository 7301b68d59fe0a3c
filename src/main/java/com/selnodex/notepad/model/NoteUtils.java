package com.selnodex.notepad.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Option lists shown in the pickers and preference dialogs, date formatting for the note lists
 * and reminder toasts, and photo orientation helpers. List preferences store the 1-based
 * position of the chosen option, except the trash limit, which stores the option text.
 */
public class NoteUtils {

    /** Note colours; the first is the default "#D0D0D0". */
    public static List<String> getColorOptions() {
        return Arrays.asList("#D0D0D0", "#F5F5F5", "#FFF176", "#FFCC80", "#FFAB91", "#F48FB1",
                "#CE93D8", "#9FA8DA", "#81D4FA", "#80CBC4", "#A5D6A7", "#E6EE9C");
    }

    /** Font names; each is the asset fonts/<name>.ttf. */
    public static List<String> getFontOptions() {
        return Arrays.asList("Rosemary", "Roboto", "DejaVuSerif");
    }

    /** Labels for the FontSizes levels 1 to 4. */
    public static List<String> getFontSizeOptions() {
        return Arrays.asList("Small", "Medium", "Large", "Extra large");
    }

    /** Grid animations: 1 fade in order, 2 wave by rows, 3 fade in random order. */
    public static List<String> getAnimationOptions() {
        return Arrays.asList("Fade in", "Wave", "Random fade");
    }

    /** Trash limits, stored and parsed as numbers. */
    public static List<String> getFrequencyOptions() {
        return Arrays.asList("50", "100", "200", "500", "1000");
    }

    /** Rows of the reminder update dialog: 0 change the date and time, 1 clear. */
    public static List<String> getDateOptions() {
        return Arrays.asList("Change date & time", "Clear reminder");
    }

    /** Rows of the photo dialog: 0 camera, 1 gallery. */
    public static List<String> getImageSourceOptions() {
        return Arrays.asList("Take photo", "Choose from gallery");
    }

    /** Date with the year, e.g. "Mar 5, 2014". */
    public static String formatDate(Calendar calendar) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime());
    }

    /** Time without seconds. */
    public static String formatTime(Calendar calendar) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(calendar.getTime());
    }

    /** Date without the year and time, for dates in the current year. */
    public static String formatDateTime(Calendar calendar) {
        return new SimpleDateFormat("MMM d").format(calendar.getTime()) + ", "
                + formatTime(calendar);
    }

    /** Degrees the photo must be turned to show upright; 0 when the file has no EXIF data. */
    public static int getExifOrientation(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Turns the bitmap by the given degrees; a null bitmap or 0 degrees is returned as is. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /** Writes what the stream holds into dst, for images that come with no file path. */
    public static void copyStream(InputStream in, File dst) throws IOException {
        FileOutputStream out = new FileOutputStream(dst);
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }

    /** Writes the bitmap into dst as a JPEG, for the thumbnail a camera returns in place of a file. */
    public static void saveBitmap(Bitmap bitmap, File dst) throws IOException {
        FileOutputStream out = new FileOutputStream(dst);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }
}
