/*
 * Checks how HtmlViewModel and TextBoxViewModel choose a form element's label. When the
 * translation map has an entry under the element's tag, that entry is the label. Otherwise,
 * including when the tag is null, the element's own "Label" text is used. The text box is also
 * expected to turn the element's colour string into a label colour.
 */
package com.zenlara.mentor.mvr.ui.view

import android.graphics.Color
import com.zenlara.mentor.mvr.ui.adapter.FormViewAdapterCallBack
import com.zenlara.mentor.mvr.data.entity.Element
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MVR form element labels: translation and colour. Staged until the knot builds. */
@RunWith(RobolectricTestRunner::class)
class MvrTranslationTest {
    /**
     * Only the tag (fourth argument) and colour (thirteenth argument) change between tests;
     * "Label" is the untranslated text the fallback tests compare against.
     */
    private fun element(tag: String?, color: String? = null) = Element("e1", "html", "Label", tag, null, null, null, null, "<p/>",
        null, null, null, color, null, null, null, null, null, null, false, null, null, null)

    @Test
    fun labelIsTranslatedWhenTheTagHasText() {
        assertEquals("Etiquette", HtmlViewModel(element("label_tag"), mapOf("label_tag" to "Etiquette")).label)
    }

    @Test
    fun labelFallsBackWithoutTranslation() {
        assertEquals("Label", HtmlViewModel(element("other_tag"), mapOf("label_tag" to "Etiquette")).label)
        // A null tag with an empty map must still fall back to the element's own label rather than
        // fail.
        assertEquals("Label", HtmlViewModel(element(null), emptyMap()).label)
    }

    @Test
    fun textBoxTakesTheLabelColourAndTranslation() {
        val box = TextBoxViewModel(element("label_tag", "#FF0000"), null, 0, mapOf("label_tag" to "Etiquette"),
            object : FormViewAdapterCallBack { override fun refreshElement(row: Int) {} })
        // "#FF0000" is expected to become Color.RED, the opaque red int 0xFFFF0000.
        assertEquals(Color.RED, box.labelColor)
        assertEquals("Etiquette", box.label)
    }
}
