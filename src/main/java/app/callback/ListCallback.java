package app.callback;

import app.model.Category;
import java.util.ArrayList;

/**
 * Listener with a start hook and a list alongside the request's result and the server's status
 * and message.
 */
public interface ListCallback {
    void onStart();
    void onItems(String result, String status, String message, ArrayList<Category> list);
}
