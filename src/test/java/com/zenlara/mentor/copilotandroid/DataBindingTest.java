/*
 * Exercises data binding for the coaching session header item in two ways: through DataBindingUtil
 * with a CoachingSessionHeaderViewModel, and through the merged and app-level DataBinderMapper
 * implementations directly. The first test shows that changes to the view model's observable label
 * and show fields reach the text view on executePendingBindings, and that a tag missing from the
 * translations falls back to the raw label. The second checks layout-id lookup by tag, binder
 * creation from an inflated root, and the app mapper's answers for a layout without a binding and
 * for an untagged view.
 */
package com.zenlara.mentor.copilotandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.coaching.viewmodel.CoachingSessionHeaderViewModel;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementHeaderItemBinding;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementHeaderItemBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    /**
     * Themed context shared by every inflation in the test instance.
     */
    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.zenlara.mentor.business.R.style.AppTheme);

    @Test
    public void dataBindingUtilInflatesTheHeaderAndAppliesTheViewModel() {
        CoachingSessionElementHeaderItemBinding b = DataBindingUtil.inflate(LayoutInflater.from(ctx),
                R.layout.coaching_session_element_header_item, new FrameLayout(ctx), false);
        assertNotNull(b);
        // The map has an entry for the tag hdr, so the bound text is its translation rather than
        // the label.
        CoachingSessionHeaderViewModel vm = new CoachingSessionHeaderViewModel("Safety", "hdr",
                Collections.singletonMap("hdr", "Sicherheit"));
        // setVariable returns true only when the layout declares a variable with that BR id.
        assertTrue(b.setVariable(BR.vm, vm));
        // Bindings are applied lazily; executePendingBindings pushes them to the views now.
        b.executePendingBindings();
        assertEquals("Sicherheit", b.textView.getText().toString());
        assertEquals(View.VISIBLE, b.textView.getVisibility());

        // Setting the observable fields only marks the binding dirty; the views change on the next
        // executePendingBindings.
        vm.label.set("Speed");
        vm.show.set(false);
        b.executePendingBindings();
        assertEquals("Speed", b.textView.getText().toString());
        assertEquals(View.GONE, b.textView.getVisibility());
        // When hidden, the view is also collapsed to zero height, not only set to GONE.
        assertEquals(0, b.textView.getLayoutParams().height);

        // The tag missing is absent from the empty map, so the raw label is shown.
        b.setVm(new CoachingSessionHeaderViewModel("Braking", "missing", Collections.<String, String>emptyMap()));
        b.executePendingBindings();
        assertEquals("Braking", b.textView.getText().toString());
        assertEquals(View.VISIBLE, b.textView.getVisibility());
    }

    @Test
    public void appMapperAnswersLayoutIdsAndBindersThroughTheMergedMapper() throws Exception {
        // The merged mapper generated into androidx.databinding is created through its no-argument
        // constructor, opened with setAccessible.
        java.lang.reflect.Constructor<?> c = Class.forName("androidx.databinding.DataBinderMapperImpl").getDeclaredConstructor();
        c.setAccessible(true);
        DataBinderMapper merged = (DataBinderMapper) c.newInstance();
        int layout = R.layout.coaching_session_element_header_item;
        assertEquals(layout, merged.getLayoutId("layout/coaching_session_element_header_item_0"));
        // An unknown tag gives 0 rather than throwing.
        assertEquals(0, merged.getLayoutId("layout/no_such_layout_0"));

        View root = LayoutInflater.from(ctx).inflate(layout, new FrameLayout(ctx), false);
        // The root still carries its layout tag, which the mapper checks before building the Impl
        // class.
        ViewDataBinding b = merged.getDataBinder(null, root, layout);
        assertTrue(b instanceof CoachingSessionElementHeaderItemBindingImpl);
        assertSame(root, b.getRoot());
        assertSame(b, DataBindingUtil.getBinding(root));

        // The mapper generated for this module's own package.
        DataBinderMapper app = new DataBinderMapperImpl();
        // A layout with no binding gives null, whatever the view.
        assertNull(app.getDataBinder(null, new View(ctx), R.layout.activity_amap_trip_detail));
        try {
            // A binding layout with an untagged view throws a RuntimeException with exactly this
            // message.
            app.getDataBinder(null, new View(ctx), layout);
            throw new AssertionError("a tagless view must be refused");
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
    }
}
