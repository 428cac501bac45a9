package com.weltera.camera;

// Holds the placement id of the main screen's native ad.
public class Start_Activity {
    /**
     * Not final, so it can be replaced before the main screen builds its native ad.
     */
    public static String fnative = "YOUR_PLACEMENT_ID";
}
