/*
 * Final class with a public no-argument constructor and no members.
 */
package com.selnodex.notepad;

public final class Constants {

    public Constants() {
    }
}
