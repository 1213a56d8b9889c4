/*
 * Checks every generated data binding against its own layout by reflection: each R.layout field
 * with a matching BindingImpl class is inflated, bound, and checked for its root tag, its binding
 * link and every public View field. Layout names turn into class names through camel, and binding
 * field names turn back into view ids through idsOf. A floor of 30 checked bindings keeps the test
 * from passing when no binding class is found.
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

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Each binding class in the build, built on its inflated layout, finds every view it names. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInTheBuildFindsItsViewsInItsLayout() throws Exception {
        // The app theme lets layouts that resolve theme attributes inflate.
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.zenlara.mentor.business.R.style.AppTheme);
        int checked = 0;
        for (Field layout : R.layout.class.getFields()) {
            Class<?> impl;
            try {
                // For example coaching_session_element_header_item becomes
                // CoachingSessionElementHeaderItemBindingImpl in the databinding subpackage; a
                // layout with no such class has no binding and is skipped.
                impl = Class.forName(getClass().getPackage().getName() + ".databinding." + camel(layout.getName()) + "BindingImpl");
            } catch (ClassNotFoundException e) {
                continue;
            }
            // The FrameLayout parent supplies layout params without the root being attached to it.
            View root = LayoutInflater.from(ctx).inflate(layout.getInt(null), new FrameLayout(ctx), false);
            // A binding layout's root carries the tag layout/<name>_0 until a binding is built on
            // it.
            assertEquals("layout/" + layout.getName() + "_0", root.getTag());
            ViewDataBinding b = (ViewDataBinding) impl.getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
            assertSame(root, b.getRoot());
            // Building the binding clears that tag, and the binding can then be found again from
            // the root.
            assertNull(layout.getName(), root.getTag());
            assertSame(b, DataBindingUtil.getBinding(root));
            // The public view fields are declared on the binding class that the Impl extends, so
            // its superclass is scanned; public fields that are not views are skipped.
            for (Field f : impl.getSuperclass().getDeclaredFields()) {
                if (!Modifier.isPublic(f.getModifiers()) || !View.class.isAssignableFrom(f.getType())) continue;
                View v = (View) f.get(b);
                assertNotNull(layout.getName() + "." + f.getName(), v);
                List<Integer> ids = idsOf(f.getName());
                // A field whose names match no id is only checked for being non-null.
                if (!ids.isEmpty()) assertTrue(layout.getName() + "." + f.getName(), ids.contains(v.getId()));
            }
            checked++;
        }
        assertTrue("bindings checked: " + checked, checked >= 30);
    }

    /** The ids a binding field may stand for: the field's name as it is, or in snake case. */
    private static List<Integer> idsOf(String field) {
        List<Integer> ids = new ArrayList<>();
        // For textView the names tried are textView and text_view; a name with no capitals is
        // tried twice and can add the same id twice.
        for (String name : new String[] {field, field.replaceAll("([A-Z])", "_$1").toLowerCase()}) {
            try {
                ids.add(R.id.class.getField(name).getInt(null));
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return ids;
    }

    private static String camel(String name) {
        StringBuilder s = new StringBuilder();
        // Upper-cases the first letter of each underscore-separated part, so activity_main gives
        // ActivityMain; every part must be non-empty for charAt(0).
        for (String p : name.split("_")) s.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        return s.toString();
    }
}
