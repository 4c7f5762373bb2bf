/*
 * Runs WorkoutsListDataAdapter against Robolectric's application context: rows go in through a
 * helper, then are read back, updated and deleted, checking the counts the calls return and that
 * other rows stay unchanged. The first test also shows an adapter with no rows reports isCreated
 * false and a null getLast.
 */
package com.landalin.tabatatimer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsListDataAdapterTest {
    private final WorkoutsListDataAdapter mlda = new WorkoutsListDataAdapter(RuntimeEnvironment.getApplication());

    /**
     * Returns what getLast reads back rather than item itself, and the later select, update and
     * delete calls use that returned row's id.
     */
    private WorkoutListItem add(String name, int color, int iconIndex) {
        WorkoutListItem item = new WorkoutListItem(name);
        item.setColor(color);
        item.setIconIndex(iconIndex);
        mlda.add(item);
        return mlda.getLast();
    }

    @Test
    public void addedRowsReadBackInOrderAndLastIsTheNewest() {
        assertFalse(mlda.isCreated());
        assertNull(mlda.getLast());
        WorkoutListItem first = add("ONE", 0xFF112233, 4);
        // The apostrophe checks that a quote in a name comes back unchanged.
        WorkoutListItem second = add("TWO's", 0xFF445566, 7);

        assertTrue(mlda.isCreated());
        assertEquals(2, mlda.getCount());
        assertEquals("TWO's", second.getWorkoutName());
        assertEquals(0xFF445566, second.getColor());
        assertEquals(7, second.getIconIndex());
        assertTrue(second.getId() > first.getId());
        assertEquals("ONE", mlda.getAll().get(0).getWorkoutName());
        // The second row added has index 1, so getAll lists rows in insertion order with indices
        // from zero.
        assertEquals(1, mlda.getAll().get(1).getIndex());
        assertEquals("ONE", mlda.select(first.getId()).getWorkoutName());
    }

    @Test
    public void updateAndDeleteTouchOnlyTheirRow() {
        WorkoutListItem first = add("ONE", 0xFF112233, 4);
        WorkoutListItem second = add("TWO", 0xFF445566, 7);

        second.setWorkoutName("CHANGED");
        second.setColor(0xFF000000);
        // update returns 1 here, the single row whose name and colour changed.
        assertEquals(1, mlda.update(second));
        assertEquals("CHANGED", mlda.select(second.getId()).getWorkoutName());
        assertEquals(0xFF000000, mlda.select(second.getId()).getColor());
        assertEquals("ONE", mlda.select(first.getId()).getWorkoutName());

        assertEquals(1, mlda.delete(first.getId()));
        assertNull(mlda.select(first.getId()));
        assertEquals(1, mlda.getCount());
        // Deleting an id that is already gone returns 0 instead of failing.
        assertEquals(0, mlda.delete(first.getId()));
    }
}
