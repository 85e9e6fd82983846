/*
 * Shows the address picker over a Robolectric FragmentActivity and walks through its three lists,
 * checking that the listener gets the province, city and area names only after the last pick and
 * that the dialog is then closed. The click helper finds a row by its adapter value and clicks it
 * as a finger would.
 */
package gnnt.MEBS.Sale.m6.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import gnnt.MEBS.Sale.m6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerDialogTest {
    /**
     * Filled by the listener in the order province, city, area; each test gets a new instance, so
     * all three start as null.
     */
    private final String[] mPicked = new String[3];

    @Test
    public void pickingProvinceCityAndAreaHandsTheThreeNamesOnAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddressPickerDialog picker = new AddressPickerDialog();
        picker.setListener(new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String province, String city, String area) {
                mPicked[0] = province;
                mPicked[1] = city;
                mPicked[2] = area;
            }
        });
        picker.show(activity.getSupportFragmentManager(), "address_picker");
        // Runs the queued main-looper work, including the fragment transaction that show()
        // started, so that getDialog() has a dialog to return.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = picker.getDialog();

        click(dialog, R.id.lv_province, "广东省");
        ListView cities = (ListView) dialog.findViewById(R.id.lv_city);
        // Picking a province refills the city list with that province's cities, two for this one.
        assertEquals(2, cities.getAdapter().getCount());
        click(dialog, R.id.lv_city, "深圳市");
        ListView areas = (ListView) dialog.findViewById(R.id.lv_area);
        assertEquals("罗湖区", areas.getAdapter().getItem(0));
        // Two of the three picks are made and the listener has not been called yet.
        assertNull(mPicked[0]);
        click(dialog, R.id.lv_area, "南山区");
        // Lets the work queued by the last pick, such as the dismissal, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("广东省", mPicked[0]);
        assertEquals("深圳市", mPicked[1]);
        assertEquals("南山区", mPicked[2]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Compares each adapter item with name through equals, so the items must be Strings. It builds
     * the row with getView and no convertView, and passes the position as the id. A name that is
     * not in the list fails the test.
     */
    private static void click(Dialog dialog, int listId, String name) {
        ListView list = (ListView) dialog.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
