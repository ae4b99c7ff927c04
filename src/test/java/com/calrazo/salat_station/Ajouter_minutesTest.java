/*
 * Checks Ajouter_minutes on clock strings: adding and taking away minutes, wrapping across
 * midnight both ways, ignoring a trailing AM, and a NumberFormatException when no digits are
 * given.
 */
package com.calrazo.salat_station;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Ajouter_minutesTest {

    private final Ajouter_minutes ajouter = new Ajouter_minutes();

    @Test
    public void ajouteOuRetireDesMinutes() {
        assertEquals("06:18", ajouter.Ajouter_minutes("05:33", 45));
        // 23:50 is 1430 minutes; 1430 + 20 = 1450 is past 1440, so the result reads 00:10.
        assertEquals("00:10", ajouter.Ajouter_minutes("23:50", 20));
        assertEquals("23:50", ajouter.Ajouter_minutes("00:10", -20));
        assertEquals("05:27", ajouter.Ajouter_minutes("05:33 AM", -6));
    }

    @Test(expected = NumberFormatException.class)
    public void sansChiffreLeveNumberFormatException() {
        ajouter.Ajouter_minutes("AM", 5);
    }
}
