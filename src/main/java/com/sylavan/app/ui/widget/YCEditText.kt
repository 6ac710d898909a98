/*
 * A compound text field that inflates a layout holding an input field, a hint label, an error
 * label, a background view and an optional image, and then drives them through text watchers. When
 * the field's text changes, the hint fades out or in, the background is enabled or disabled, the
 * error is cleared and the new text goes to an optional listener. When the error label's text
 * changes, the label fades in, or hides at once when the text is cleared. Construction reads the
 * XML attributes once and applies them through the same public setters that callers use later. The
 * chosen input mode is kept in `input` and is mapped to the field's input type and transformation.
 */
package com.sylavan.app.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.sylavan.app.R
import com.sylavan.app.tools.FontUtils
import kotlinx.android.synthetic.main.edit_text.view.*

class YCEditText : FrameLayout, View.OnFocusChangeListener {

    // Length in milliseconds of both the hint and the error fade animations.
    private val ANIMATION_DURATION = 200L

    // Holds the last value given to setHint, but getHint reads the label's current text instead.
    private var hint: String = ""
    // Property forms of getValue/setValue, getError/setError and getInputType/setInputType.
    var value: String
        // JvmName keeps these accessors from clashing on the JVM with the explicit getValue and
        // setValue methods of the same signature.
        @JvmName("valueProperty") get() = getValue()
        @JvmName("valueProperty") set(value) = setValue(value)
    var error: String?
        @JvmName("errorProperty") get() = getError()
        @JvmName("errorProperty") set(value) = setError(value)
    var inputType: Input
        @JvmName("inputTypeProperty") get() = getInputType()
        @JvmName("inputTypeProperty") set(value) = setInputType(value)
    // Backing field for inputType; it starts as NORMAL, and init may replace it with the value
    // from XML.
    private var input: Input = Input.NORMAL
    private var focused: Boolean = false

    // Called from the field's text watcher on every change, including changes made by setValue.
    private var textChangeListener: OnTextChangeListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    // Only this constructor calls init, and the other two delegate to it, so each instance
    // inflates its layout exactly once.
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        init(attributeSet)
    }

    private var errorColor: Int = resources.getColor(R.color.red)

    // Returns the label's text, not the `hint` field.
    fun getHint(): String { return editHint.text.toString() }

    fun setHint(value: String) {
        hint = value
        editHint.text = hint
    }

    fun getValue(): String { return editValue.text.toString() }

    fun setValue(value: String) {
        // setText fires the field's watcher, so setting a value also updates the hint and
        // background, clears the error and notifies the listener.
        editValue.setText(value)
    }

    fun getError(): String? { return editError.text.toString() }

    // Null clears the label, and the error watcher then hides it without animation.
    fun setError(value: String?) {
        editError.text = value

        notifyChanged(getFocused())
    }

    fun getTextChangeListener(): OnTextChangeListener? { return textChangeListener }

    fun setTextChangeListener(textChangeListener: OnTextChangeListener?) {
        this.textChangeListener = textChangeListener
    }

    // Focus is read from the inner input field, not from this frame.
    private fun getFocused() : Boolean {
        return editValue.isFocused
    }

    private fun init(attributeSet: AttributeSet?) {
        // Attaches the layout to this frame, so the synthetic view references resolve to its
        // children; this must come before any use of editValue below.
        View.inflate(context, R.layout.edit_text, this)

        // Skips the custom typeface in the layout editor preview.
        if (!isInEditMode) {
            editValue.typeface = FontUtils.getTypeface(FontUtils.Font.REGULAR)
        }

        editValue.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A fade starts only when the field's emptiness and the hint's alpha disagree:
                // once the hint has faded to 0, typing more characters leaves it alone.
                if (!editValue.text.isEmpty() && editHint.alpha != 0.0F) {
                    editBackground.isEnabled = true

                    editHint.animate()
                            .alpha(0.0F)
                            .setDuration(ANIMATION_DURATION)
                            .start()
                } else if (editValue.text.isEmpty() && editHint.alpha != 1.0F) {
                    editBackground.isEnabled = false

                    editHint.animate()
                            .alpha(1.0F)
                            .setDuration(ANIMATION_DURATION)
                            .start()
                }

                // Every edit clears any error shown, including the initial setValue made during
                // init.
                setError(null)

                // Null text is passed on as an empty string, so the listener always gets a
                // non-null CharSequence.
                textChangeListener?.onTextChanged(this@YCEditText, s ?: "")
            }
        })

        editError.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The error fades in only from fully hidden; clearing sets alpha to 0 at once,
                // with no animation.
                if (editError.text.length > 0 && editError.alpha == 0f) {
                    editError.animate()
                            .alpha(1.0F)
                            .setDuration(ANIMATION_DURATION)
                            .start()
                } else if (editError.text.isEmpty() && editError.alpha != 0f) {
                    editError.alpha = 0f
                }
            }
        })

        // Focus changes of the field arrive at this frame's onFocusChange.
        editValue.onFocusChangeListener = this

        editValue.setEllipsize(TextUtils.TruncateAt.END)

        // These defaults apply when there is no attribute set or an attribute is absent.
        var hint = ""
        var value = ""
        var extraButton: Drawable? = null
        var isFocusable = true

        // Custom XML attributes
        var line = Integer.MAX_VALUE

        // A null attribute set, as from the one-argument constructor, skips every styled attribute
        // read.
        attributeSet?.let {
            val attr = context.obtainStyledAttributes(it, R.styleable.YCEditText)

            if (attr.hasValue(R.styleable.YCEditText_etHint)) {
                hint = attr.getString(R.styleable.YCEditText_etHint)
            }

            if (attr.hasValue(R.styleable.YCEditText_etValue)) {
                value = attr.getString(R.styleable.YCEditText_etValue)
            }

            // extra button drawable
            if (attr.hasValue(0)) {
                extraButton = attr.getDrawable(0)
            }

            // editable flag
            isFocusable = attr.getBoolean(1, true)
            // Both flags are set so that neither key navigation nor a touch can focus the field.
            editValue.isFocusable = isFocusable
            editValue.isFocusableInTouchMode = isFocusable

            if (!isFocusable) {
                // When the field is not editable, its touches are passed to this frame's
                // onTouchEvent and consumed, so the field never handles them.
                editValue.setOnTouchListener { v, event ->
                    onTouchEvent(event)

                    true
                }
            }

            // max lines
            line = attr.getInt(4, line)

            // input type
            input = Input.getInputType(attr.getInt(3, input.value))

            // The typed array must not be read after this call.
            attr.recycle()
        }

        setHint(hint)
        setValue(value)
        // Sets the hint and background state directly, so the first look does not depend on the
        // watcher or on a running fade.
        editHint.alpha = if (value.isEmpty()) 1.0F else 0.0F
        editBackground.isEnabled = value.isNotEmpty()

        setExtraButton(extraButton)

        // Without the attribute, line stays Integer.MAX_VALUE, so the number of lines is in effect
        // unlimited.
        setMaxLines(line)
        setInputType(input)
    }

    fun setHintRes(value: Int) {
        setHint(resources.getString(value))
    }

    // The Int is taken as a string resource id, not as a number to display.
    fun setValue(value: Int) {
        setValue(resources.getString(value))
    }

    fun setErrorRes(value: Int) {
        setError(resources.getString(value))
    }

    fun setMaxLines(value: Int) {
        editValue.maxLines = value
    }

    fun setExtraButtonRes(value: Int) {
        setExtraButton(resources.getDrawable(value))
    }

    // Null hides the image with GONE, so it takes no layout space.
    fun setExtraButton(value: Drawable?) {
        editExtra.setImageDrawable(value)

        if (value != null) {
            editExtra.visibility = View.VISIBLE
        } else {
            editExtra.visibility = View.GONE
        }
    }

    fun getInputType() : Input {
        return input
    }

    fun setInputType(type: Input) {
        this.input = type

        when(type) {
            Input.NORMAL -> {
                editValue.inputType = InputType.TYPE_CLASS_TEXT
                // A null transformation shows the characters as typed, which undoes the masking
                // left behind by PASSWORD.
                editValue.transformationMethod = null
            }
            Input.EMAIL -> {
                editValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                editValue.transformationMethod = null
            }
            Input.PASSWORD -> {
                editValue.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                editValue.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        // Puts the cursor after the last character after every mode change.
        editValue.setSelection(editValue.length())
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Only focus changes of the inner field are handled.
        if (v == editValue) {
            notifyChanged(hasFocus)
        }
    }

    private fun notifyChanged(focused: Boolean) {
    }

    interface OnTextChangeListener {
        fun onTextChanged(v: View, text: CharSequence)
    }

    // Each constant's number is the integer that init reads from XML and passes to getInputType.
    enum class Input(value: Int) {
        NORMAL(0),
        EMAIL(1),
        PASSWORD(2);

        val value: Int

        init {
            this.value = value
        }

        companion object {
            /**
             * Searches the constants in order; a number that matches none returns the first
             * constant, so 7 yields NORMAL.
             */
            fun getInputType(value: Int): Input {
                for (type in Input.values()) {
                    if (type.value == value) {
                        return type
                    }
                }

                return Input.values()[0]
            }
        }
    }
}
