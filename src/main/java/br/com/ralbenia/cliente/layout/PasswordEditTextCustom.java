/*
 * Builds a labelled text field from an inflated layout holding a label, an EditText, a progress
 * spinner, a container and an error text. The constructor must inflate first, because
 * applyXmlAttributes writes the XML label, hint, sizes, input type and icon into those child
 * views. After that, the public setters act directly on the same children. The startProgressBar
 * and stopProgressBar pair temporarily replaces the field's text with a wait message.
 */
package br.com.ralbenia.cliente.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;

public class PasswordEditTextCustom extends RelativeLayout {

	private Context context;
	private TextView textView;
	private EditText editText;
	private ProgressBar progressBar;
	private RelativeLayout relativeLayout;
	private TextView tvErro;

	/**
	 * Values expected in the XML input-type attribute; 0 and any value above 7 leave the inflated
	 * EditText's input type as it is.
	 */
	public static final int INPUT_TYPE_NORMAL = 0;
	public static final int INPUT_TYPE_PASSWORD = 1;
	public static final int INPUT_TYPE_NO_SUGGESTIONS = 2;

	public static final int INPUT_TYPE_NUMERICO = 3;
	public static final int INPUT_TYPE_EMAIL = 4;
	public static final int INPUT_TYPE_PHONE = 5;

	public static final int INPUT_TYPE_NUMBER_PASSWORD = 6;
	public static final int INPUT_TYPE_MULTI_LINE = 7;


	public PasswordEditTextCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
			
		init();
		applyXmlAttributes(attrs);
	}
	
	private void init() {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.layout_password_edit_text_custom, this, true);

		textView = (TextView) view.findViewById(R.id.label);
		editText = (EditText) view.findViewById(R.id.edit);
		progressBar  = (ProgressBar) view.findViewById(R.id.progress);
		relativeLayout  = (RelativeLayout) view.findViewById(R.id.container_edit_text_custom);
		tvErro = (TextView) view.findViewById(R.id.tv_erro);
	}
	  
	private void applyXmlAttributes(AttributeSet attributes) {
		// Attributes are read by raw position in the R.styleable.EditTextCustom array: 5 label, 3
		// hint, 6 label size, 11 field size, 4 input type, 2 icon, so they shift if that
		// styleable's attributes change.
		TypedArray typedArray = getContext().obtainStyledAttributes(attributes, R.styleable.EditTextCustom);
		
		final String label = typedArray.getString(5);
		if (!TextUtils.isEmpty(label)) {
			textView.setText(label);
		}
		
		final String hint = typedArray.getString(3);
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		
		// Sizes arrive as strings, are applied in sp and are ignored when 0 or below; text that is
		// not a number makes Float.parseFloat throw.
		final String sizeTextViewLabel = typedArray.getString(6);
		if(!TextUtils.isEmpty(sizeTextViewLabel)){
			// Sizes come as strings and are applied as floats.
			if(Float.parseFloat(sizeTextViewLabel) > 0){
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(sizeTextViewLabel));
			}
		}

		final String sizeEditText = typedArray.getString(11);
		if(!TextUtils.isEmpty(sizeEditText)){
			if(Float.parseFloat(sizeEditText) > 0){
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(sizeEditText));
			}
		}

		// Because the guard is tag > 0, the default of 0 skips every branch.
		final int tag = typedArray.getInt(4, INPUT_TYPE_NORMAL);
		if (tag > 0){
			
			if (tag == INPUT_TYPE_NORMAL){
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			}else if (tag == INPUT_TYPE_PASSWORD){
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else if (tag == INPUT_TYPE_NUMBER_PASSWORD){
				editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			}else if (tag == INPUT_TYPE_NO_SUGGESTIONS){
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			}else if (tag == INPUT_TYPE_NUMERICO){
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else if(tag == INPUT_TYPE_EMAIL){
				editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			}else if (tag == INPUT_TYPE_PHONE){
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
			}else if (tag == INPUT_TYPE_MULTI_LINE){
				// Multi-line mode fixes the field at 5 lines with text starting at the top.
				editText.setSingleLine(false);
				editText.setHorizontalScrollBarEnabled(false);
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				editText.setGravity(Gravity.TOP);
				editText.setMaxLines(5);
				editText.setLines(5);
			}

		}
		
		// Rebuilt after the input type is set, so it reads whatever typeface the EditText holds at
		// that point.
		setTypeface();
		
		// The XML icon goes into the end slot of the EditText.
		Drawable drawable = typedArray.getDrawable(2);
		if(drawable != null){
			editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		}

	}
	
	/**
	 * An empty or null message hides the error view with GONE so it takes no space.
	 */
	public void setError(String error){
		if (!TextUtils.isEmpty(error)) {
			tvErro.setText(error);
			tvErro.setVisibility(VISIBLE);
		} else {
			tvErro.setText("");
			tvErro.setVisibility(GONE);
		}
	}
	
	public EditText getEditText() {
		return editText;
	}

	/**
	 * While the progress state is shown, this returns the wait message rather than the user's
	 * input.
	 */
	public String getText(){
		return editText.getText().toString();
	}

	public void setText(String text){
		editText.setText(text);
	}

	/**
	 * Changes focusability and the cursor only; the EditText's enabled state stays as it was.
	 */
	public void setEnable(boolean enable){
	    if(editText != null){
            editText.setCursorVisible(enable);
            editText.setFocusable(enable);
            editText.setFocusableInTouchMode(enable);
        }
    }

	/**
	 * Changes only the container's enabled state, not the EditText's.
	 */
	public void setEnableBackground(boolean enable){
		relativeLayout.setEnabled(enable);
	}

	/**
	 * The current text is overwritten with the wait message in grey and is not kept anywhere.
	 */
	public void startProgressBar(){
		progressBar.setVisibility(VISIBLE);
		editText.setTextColor(context.getResources().getColor(R.color.text_color_grey_litle));
		setText(context.getString(R.string.wait));
	}

	/**
	 * Clears the field to empty text in black; the text from before startProgressBar is not
	 * restored.
	 */
	public void stopProgressBar(){
		progressBar.setVisibility(GONE);
		editText.setTextColor(context.getResources().getColor(android.R.color.black));
		setText("");
	}

	/**
	 * Controls whether the inner EditText saves and restores its own state.
	 */
	public void setSaveEnabled_(boolean saveEnabled){
		editText.setSaveEnabled(saveEnabled);
	}

	/**
	 * Unlike the XML path, an empty string is applied here; only null is ignored.
	 */
	public void setLabel(String label){
		if (label != null)
			textView.setText(label);
	}

	public void setHint(String hint){
		if (hint != null)
			editText.setHint(hint);
	}

	/**
	 * Takes a drawable resource id for the end slot; 0 removes the icon.
	 */
	public void setImage(int image){
		editText.setCompoundDrawablesWithIntrinsicBounds(0,0, image,0);
	}

	/**
	 * Keeps only one style from the current typeface: bold wins over italic, so bold italic
	 * becomes bold, and a null typeface becomes the default normal one.
	 */
	public void setTypeface(){

		Typeface oldTypeface = editText.getTypeface();
		Typeface newTypeface = null;

		if (oldTypeface == null) {
			newTypeface = Typeface.create(editText.getTypeface(), Typeface.NORMAL);
		} else {

			boolean bold = oldTypeface.isBold();
			boolean italic = oldTypeface.isItalic();

			if (bold){
				newTypeface = Typeface.create(editText.getTypeface(), Typeface.BOLD);
			}else if (italic){
				newTypeface = Typeface.create(editText.getTypeface(), Typeface.ITALIC);
			}else{
				newTypeface = Typeface.create(editText.getTypeface(), Typeface.NORMAL);
			}
		}

		editText.setTypeface(newTypeface);
	}

}
