/*
 * Builds and immediately shows a rounded, untitled Dialog that has an optional title, an optional
 * message and a ListView of the given items. The message is rendered as HTML when it contains both
 * '<' and '>'. Tapping a row passes that row's position, together with the tag and data given at
 * construction, to IShowListCaller.onShowList, and then dismisses the dialog. All the work happens
 * inside the constructor, so creating an instance is what shows the dialog. The context and caller
 * are kept in fields that the row click listeners read later.
 */
package br.com.ralbenia.cliente.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.ralbenia.cliente.R;

public class ShowDialogList {

    private Dialog mAlertDialog;
    private Context mContext;

    private IShowListCaller mCaller;


    /**
     * Construction is the whole lifecycle: the dialog is built and shown before this constructor
     * returns, and nothing else has to be called.
     */
    public ShowDialogList(final Context context, final String title, final String message, final int tag, final Object data, final CharSequence[] items, IShowListCaller caller) {
        createShowList(context, title, message, tag, data, items, caller);
    }


    private void createShowList(final Context context, final String title, final String message, final int tag, final Object data, final CharSequence[] items, IShowListCaller caller) {

        mContext = context;
        mCaller = caller;
        mAlertDialog = new Dialog(context);
        // Window features must be requested before setContentView; Android throws if a feature is
        // requested after content has been added.
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_round_corners));
        mAlertDialog.setContentView(R.layout.dialog_list);


        /* Seta o texto do título */
        if (!TextUtils.isEmpty(title)) {
            // The title view is touched only for a non-empty title, so a null or "" title leaves
            // it at the visibility the layout gives it.
            TextView mTextView = (TextView) mAlertDialog.findViewById(R.id.txt_title);
            mTextView.setText(title);
            mTextView.setVisibility(View.VISIBLE);
        }

        /* Seta o texto do corpo da mensagem */
        if (!TextUtils.isEmpty(message)) {
            TextView mTextView = (TextView) mAlertDialog.findViewById(R.id.txt_message);

            // Markup is detected only by the presence of both characters anywhere in the text, so
            // plain text such as "a < b > c" is also passed through Html.fromHtml.
            if (message.contains("<") && message.contains(">")) {

                mTextView.setText(Html.fromHtml(message));
            } else {
                mTextView.setText(message);
            }
        }


        // The adapter is given list_row_show_dialog, but getView inflates its own layout_list_show
        // rows, so the row views come from getView alone.
        ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(mContext, R.layout.list_row_show_dialog, items) {

            // A single holder field is shared by all getView calls and reassigned on each one;
            // only the holder stored in each row's tag is tied to that row.
            ViewHolder holder;

            @Override
            public View getView(int position, View view, ViewGroup parent) {

                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (view == null) {
                    // A new row is inflated only when the ListView has no recycled view to offer;
                    // otherwise the holder saved in the view's tag is reused.
                    view = mInflater.inflate(R.layout.layout_list_show, null);

                    holder = new ViewHolder();
                    holder.title = (TextView) view.findViewById(R.id.show_title);

                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }


                // The position is written onto the title's tag at every bind, so a recycled row
                // reports its current position and not the one it had when it was first created.
                holder.title.setTag(position);
                holder.title.setText(items[position].toString());


                // Each bind replaces the row's click listener. The listener finds the holder
                // through the clicked view's tag and does nothing if that tag is missing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewHolder mHolder = (ViewHolder) view.getTag();
                        if (mHolder != null) {
                            // The caller runs before dismiss, and it must be non-null because no
                            // null check is made here.
                            mCaller.onShowList((int) mHolder.title.getTag(), tag, data);
                            mAlertDialog.dismiss();
                        }
                    }
                });
                return view;
            }

            class ViewHolder {
                TextView title;
            }
        };

        ListView mListView = (ListView) mAlertDialog.findViewById(R.id.list_view);
        mListView.setAdapter(arrayAdapter);

        mAlertDialog.show();
    }


    public interface IShowListCaller {

        /**
         * position is the index into the items array that was passed to the constructor.
         */
        void onShowList(int position, int tag, Object data);
    }
}
