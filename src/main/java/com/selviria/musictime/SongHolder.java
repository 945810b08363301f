/*
 * Keeps a private list of string-to-string maps, empty when created.
 */
package com.selviria.musictime;

import java.util.ArrayList;
import java.util.HashMap;

public class SongHolder {

	private ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();

}
