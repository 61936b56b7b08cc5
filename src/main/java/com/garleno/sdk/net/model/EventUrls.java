/*
 * Maps each string key to its own list of strings.
 */
package com.garleno.sdk.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class EventUrls extends HashMap<String, ArrayList<String>> implements Serializable {
}
