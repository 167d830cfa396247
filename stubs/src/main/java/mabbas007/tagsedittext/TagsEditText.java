// Stand-in for mabbas007's TagsEditText (the library is not served): a working tag field.
package mabbas007.tagsedittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A text field of tags. A tag ends at a separator (a comma, or also a space unless tags with
 * spaces are enabled), when a suggestion is picked, or when editing is done; the text after the
 * last separator is the tag being typed. Suggestions are filtered on that tag only. The listener
 * hears the whole tag list, in order, whenever it changes and on every setTags.
 */
public class TagsEditText extends MultiAutoCompleteTextView {

    public interface TagsEditListener {
        void onTagsChanged(Collection<String> tags);

        void onEditingFinished();
    }

    private final List<String> tags = new ArrayList<>();
    private TagsEditListener listener;
    private boolean tagsWithSpacesEnabled;
    private boolean settingText;

    public TagsEditText(Context context) {
        super(context);
        init();
    }

    /**
     * The attributes reach only the base view; the library reads its tag styling attributes from
     * them.
     */
    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Tags stay plain text in the field; the library draws each finished tag as a chip span with a
     * close icon.
     */
    private void init() {
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSingleLine(true);
        setTokenizer(new TagTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText) {
                    readTags(false);
                }
            }
        });
    }

    public void setTagsListener(TagsEditListener listener) {
        this.listener = listener;
    }

    public void setTagsWithSpacesEnabled(boolean enabled) {
        this.tagsWithSpacesEnabled = enabled;
    }

    public void setTags(String... newTags) {
        tags.clear();
        for (String tag : newTags) {
            if (tag != null && tag.trim().length() > 0) {
                tags.add(tag.trim());
            }
        }
        StringBuilder text = new StringBuilder();
        for (String tag : tags) {
            text.append(terminate(tag));
        }
        settingText = true;
        setText(text);
        setSelection(length());
        settingText = false;
        notifyTagsChanged();
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            String text = getText().toString();
            if (text.trim().length() > 0 && separators().indexOf(text.charAt(text.length() - 1)) < 0) {
                settingText = true;
                setText(terminate(text.trim()));
                setSelection(length());
                settingText = false;
            }
            readTags(true);
            if (listener != null) {
                listener.onEditingFinished();
            }
        }
        super.onEditorAction(actionCode);
    }

    private String separators() {
        return tagsWithSpacesEnabled ? ",\n" : ", \n";
    }

    private CharSequence terminate(CharSequence tag) {
        return tag + (tagsWithSpacesEnabled ? ", " : " ");
    }

    /**
     * The tags before the last separator (all of them when the last one is finished too).
     */
    private void readTags(boolean lastFinished) {
        String text = getText().toString();
        List<String> read = new ArrayList<>();
        StringBuilder tag = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (separators().indexOf(c) >= 0) {
                addTag(read, tag);
            } else {
                tag.append(c);
            }
        }
        if (lastFinished) {
            addTag(read, tag);
        }
        if (!read.equals(tags)) {
            tags.clear();
            tags.addAll(read);
            notifyTagsChanged();
        }
    }

    private static void addTag(List<String> read, StringBuilder tag) {
        String trimmed = tag.toString().trim();
        if (trimmed.length() > 0) {
            read.add(trimmed);
        }
        tag.setLength(0);
    }

    private void notifyTagsChanged() {
        if (listener != null) {
            listener.onTagsChanged(new ArrayList<>(tags));
        }
    }

    private class TagTokenizer implements Tokenizer {

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int start = cursor;
            while (start > 0 && separators().indexOf(text.charAt(start - 1)) < 0) {
                start--;
            }
            while (start < cursor && text.charAt(start) == ' ') {
                start++;
            }
            return start;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            for (int i = cursor; i < text.length(); i++) {
                if (separators().indexOf(text.charAt(i)) >= 0) {
                    return i;
                }
            }
            return text.length();
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            return TextUtils.isEmpty(text) ? text : terminate(text);
        }
    }
}
