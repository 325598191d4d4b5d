/*
 * Checks two things about a station. Validation appends one readable reason per problem to the
 * caller's vector, in a fixed order. URL rotation hands out the station's URLs in turn and pauses
 * before it starts again from the first.
 */
package com.zenmevan.blockparty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class StationTest {

    private static Station station(String... urls) {
        Station s = new Station();
        s.setName("Jazz FM");
        s.setUrls(new Vector<String>(Arrays.asList(urls)));
        return s;
    }

    @Test
    void validStationHasNoReasons() {
        Vector<String> reasons = new Vector<String>();
        station("http://localhost:8000/").validate(reasons);
        // Valid means the vector stays empty; the reasons go into the failure message so a failure
        // shows them.
        assertEquals(0, reasons.size(), reasons.toString());
    }

    @Test
    void validateGivesOneReasonPerProblem() {
        Station s = station("http://localhost:8000/", "not a url");
        s.setName(" ");
        s.setGenre("");
        s.setFilePattern("");
        s.setMetaDataFilters(new Vector<String>(Arrays.asList("Ad.*", "([unclosed")));
        Vector<String> reasons = new Vector<String>();
        s.validate(reasons);
        // The expected order is name, genre, each bad URL, pattern, then each bad filter. The
        // valid URL and the valid filter "Ad.*" add nothing.
        assertEquals(Arrays.asList("Enter a station name.", "Enter a genre.",
                "This URL is not valid: not a url", "Enter a filename pattern.",
                "This filter is not a valid regular expression: ([unclosed"), reasons);

        reasons.clear();
        station().validate(reasons);
        assertEquals(Arrays.asList("Enter at least one URL."), reasons);
    }

    @Test
    void nextUrlRotatesAndWaitsBeforeStartingOver() {
        Station s = station("http://a/", "http://b/");
        assertEquals("http://a/", s.getNextURL().toString());
        assertEquals("http://b/", s.getNextURL().toString());
        long start = System.currentTimeMillis();
        assertEquals("http://a/", s.getNextURL().toString());
        // The third call wraps round to the first URL and is expected to take at least 900 ms, the
        // wait before starting over.
        assertTrue(System.currentTimeMillis() - start >= 900);
    }
}
