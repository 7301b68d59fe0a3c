/*
 * Turns a backup file written by BackupManager back into a DOM Document. readBackupFile loads and
 * decrypts the file, parseXml parses the resulting string, and getChildText with getNodeText pull
 * single values out of elements, giving empty strings where a tag or its text is absent.
 */
package com.selnodex.notepad.backup;

import android.util.Log;

import com.selnodex.notepad.crypto.DesCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BackupReader {	
	
	/**
	 * readLine strips line terminators, so lines are joined with no separator; an IOException is
	 * printed and the text read so far is returned.
	 */
	private static String readStream(InputStream is) {
	    StringBuilder builder = new StringBuilder();
	    BufferedReader reader = null;
	    
	    try {
	        reader = new BufferedReader(new InputStreamReader(is));
	        String line = null;
	        while ((line = reader.readLine()) != null) {
	            builder.append(line);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        if (reader != null) {
	            try {
	                reader.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        } 
	    }          
	    return builder.toString();
	}
	
	/**
	 * Returns the decrypted XML, or an empty string when the file does not exist.
	 */
	public String readBackupFile(String path) 
	{
		String builder = "";
		File yourFile;
		try 
		{
			yourFile = new File(path);
			InputStream stream = new FileInputStream(yourFile.getPath());
			String backupString = readStream(stream);						
			
			DesCipher cipher = new DesCipher();
			// Uses the same key string as BackupManager.createBackup.
			builder =  cipher.decrypt("backup-key-placeholder", backupString);			
			
		} 
		catch (FileNotFoundException e) 
		{ 
			e.printStackTrace();	
		}	
		
		return builder;		
	}
	
	/**
	 * getElementsByTagName searches all descendants, so the first match anywhere below parent is
	 * used; a missing tag makes item(0) null and the result empty. For
	 * <note><title>Hi</title></note>, key title yields Hi.
	 */
	public String getChildText(Element parent, String key) {      
        return getNodeText(parent.getElementsByTagName(key).item(0));
    } 
 
    /**
     * Only the first TEXT_NODE child is read, so CDATA sections and text after a comment or
     * element are skipped.
     */
    public final String getNodeText(Node node) {
        String text = "";
        if (node != null && node.hasChildNodes()) {
            Node child = node.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    text = child.getNodeValue();
                    break;
                }
                child = child.getNextSibling();
            }
        }        
        return text;
 
    }
 
    public Document parseXml(String xml) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Backups never contain a DOCTYPE; refuse one where the parser supports it
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // If the parser rejects that feature, entity references are left unexpanded instead.
            dbf.setExpandEntityReferences(false);
        }
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);
        } catch (ParserConfigurationException e) { 
             Log.e("Error: ", e.getMessage());
        } catch (SAXException e) {
             Log.e("Error: ", e.getMessage());
        } catch (IOException e) {
             Log.e("Error: ", e.getMessage());
        }
        // Any parse or configuration failure is logged and yields null, so callers must check the
        // result.
        return doc;
    }
}
