/*
 * Shows a bottom sheet with a title, a message, an action button and a skip link. onCreateView
 * inflates the layout. onViewCreated fills the texts from string resources and wires the two
 * listeners. getTheme applies a transparent bottom sheet style.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.quanolio.shopping.R
import it.quanolio.shopping.util.widgets.QuanolioButton

/**
 * Both actions arrive as constructor callbacks. Each button dismisses the sheet before running its
 * callback. A sheet that the system restores (after a rotation) has none and closes: the activity
 * shows a new one.
 */
class DynamicDemographicsDialogFragment(
    private val onRedirectClicked: () -> Unit = {},
    private val onSkipClicked: () -> Unit = {},
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.persistent_bottom_sheet_redirect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss returns Unit, so this line closes the restored sheet and also returns before any
        // text is set or any listener is attached.
        if (savedInstanceState != null) return dismiss()

        val tvTitle = view.findViewById<TextView>(R.id.tv_bottomsheet_redirect_title)
        val tvMessage = view.findViewById<TextView>(R.id.tv_bottomsheet_redirect_desc)
        // With no attached context, the title and message are set to null and the text views show
        // nothing.
        val tvTitleId = context?.getString(R.string.onb_demographics_title)
        tvTitle.text = tvTitleId
        val tvMessageId = context?.getString(R.string.onb_demographics_message)
        tvMessage.text = tvMessageId
        val btnRedirect = view.findViewById<QuanolioButton>(R.id.btn_bottomsheet_action)
        val btnSkip = view.findViewById<TextView>(R.id.tv_bottomsheet_skip)

        // If the string cannot be read, the button keeps whatever text the layout gives it.
        context?.getString(R.string.ok)?.let {
            btnRedirect.setText(it)
        }

        btnRedirect.setOnClickListener {
            dismiss()
            onRedirectClicked()
        }

        btnSkip.setOnClickListener {
            dismiss()
            onSkipClicked()
        }
    }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialog

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
