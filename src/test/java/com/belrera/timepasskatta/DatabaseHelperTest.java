/*
 * Checks the favourites table of DatabaseHelper on the Robolectric application: keys are unique,
 * and the count and the list follow inserts and deletes.
 */
package com.belrera.timepasskatta;

import com.belrera.timepasskatta.SQLDatabase.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void favouritesStoreEachKeyOnceAndDeletesIt() {
        DatabaseHelper favourites = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(favourites.insertFavourite("u1") > 0);
        assertTrue(favourites.insertFavourite("u2") > 0);
        // A second insert of the same key returns -1, the SQLite failure result, and adds no row.
        assertEquals(-1, favourites.insertFavourite("u1"));
        assertEquals(2, favourites.getFavouritesCount());

        favourites.deleteFavourite("u1");
        // Deleting a key that is not stored changes nothing.
        favourites.deleteFavourite("u9");
        assertEquals(Arrays.asList("u2"), favourites.getAllFavourites());
        favourites.deleteFavourite("u2");
        assertEquals(Collections.emptyList(), favourites.getAllFavourites());
        assertEquals(0, favourites.getFavouritesCount());
    }
}
