/*
 * Stand-in for the emojicon popup library, which the registries here do not serve: a small working
 * replacement written from its one caller, MyInputMethodService.showEmoticons.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * A grid of emoji; a tap hands the tapped one to the listener.
 */
public class EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE0A", "\uD83D\uDE09", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764",
            "\uD83C\uDF89", "\uD83D\uDD25", "\u2B50", "\uD83C\uDF19"};

    public EmojiconGridView(Context context, final OnEmojiconClickedListener listener) {
        super(context);
        setNumColumns(6);
        setAdapter(new ArrayAdapter<String>(context, 0, EMOJI) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
                cell.setText(getItem(position));
                cell.setTextSize(28);
                cell.setGravity(Gravity.CENTER);
                return cell;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listener.onEmojiconClicked(new Emojicon(EMOJI[position]));
            }
        });
    }
}
