/*
 * Builds a read-only form element that shows web content. The view model takes the label, required
 * (default true), disabled, hidden and htmlContent from the element. It never asks for an answer
 * or yields one. Its holder collapses the row when hidden; otherwise it expands the row and loads
 * htmlContent into the WebView.
 */
package com.zenlara.mentor.mvr.ui.view

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlara.mentor.business.R
import com.zenlara.mentor.mvr.data.entity.Element

class HtmlViewModel(element: Element, translator: Map<String, String>) : MvrBaseViewModel() {
    init {
        translatorMap = HashMap(translator)
        // The label falls back from the translation, to the element label, to an empty string; the
        // translation is looked up only when canBeTranslated accepts the tag.
        label = if (canBeTranslated(element.labelTranslationTag)) {
            translator[element.labelTranslationTag] ?: element.label ?: ""
        } else {
            element.label ?: ""
        }

        required = element.required ?: true
        type = element.type
        id = element.id
        disabled = element.disabled ?: false
        htmlContent = element.htmlContent
        hidden = element.hidden ?: false
        // baseHiddenState keeps the element's starting hidden flag apart from hidden, so the
        // original value survives later changes to hidden.
        baseHiddenState = element.hidden ?: false
        hasCondition = !element.conditions.isNullOrEmpty()
    }

    override fun isAnswerProvided(): Boolean {
        return true
    }

    override fun updateUi() {
    }

    override fun getUserAnswerAsString(): String? {
        return null
    }

    class HtmlViewHolder(itemView: View) : GeneralBaseViewHolder(itemView) {
        var container: ConstraintLayout = itemView.findViewById(R.id.element_container)
        var hint: TextView = itemView.findViewById(R.id.text_box_hint)
        var webView: WebView = itemView.findViewById(R.id.html_web_view)
        var asterisk: TextView = itemView.findViewById(R.id.red_asterisk)


        override fun setView(
            viewModel: MvrBaseViewModel?,
            savedAnswers: Map<String, Any>?,
            translationMap: Map<String, String>,
            callBack: UserUpdateAnswerCallBack?
        ) {
            // The cast requires this holder to be bound only to an HtmlViewModel; a null or
            // different view model makes it throw.
            if ((viewModel as HtmlViewModel).hidden) {
                container.visibility = View.GONE
                container.layoutParams = LinearLayout.LayoutParams(0, 0)
                // A hidden row is marked not required, and nothing here sets required back when
                // the row is shown again.
                viewModel.required = false
            } else {
                container.visibility = View.VISIBLE
                container.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                // When htmlContent is null or empty nothing is loaded, so a reused WebView keeps
                // the page from an earlier bind.
                if (!viewModel.htmlContent.isNullOrEmpty()) {
                    webView.webViewClient = WebViewClient()
                    webView.settings.javaScriptEnabled = true
                    // Setting a plain WebViewClient keeps the loaded page inside this WebView
                    // rather than handing it to another app, and JavaScript is turned on before
                    // the load.
                    webView.loadUrl(viewModel.htmlContent!!)
                }
            }
        }
    }
}
