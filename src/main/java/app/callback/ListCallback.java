package app.callback;

import app.model.Category;
import java.util.ArrayList;

/**
 * Listener with a start hook and a list result alongside its url, content and error.
 */
public interface ListCallback {
    void onStart();
    void onItems(String url, String content, String error, ArrayList<Category> list);
}
