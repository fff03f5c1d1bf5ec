/*
 * Bookmark rows record saved questions by question_id with a creation date. setQuestionData fills
 * each bookmark's question from a single batched query. store inserts a new bookmark unless the
 * question is already bookmarked.
 */
package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Bookmark extends BaseModel implements Serializable {

    public int _id;

    public int question_id;

    public Date created_at;

    public Question question;

    /**
     * Loads all referenced questions in one IN query over the distinct question ids and attaches
     * them. Bookmarks whose question is not found keep their current question value. Null or empty
     * input is returned unchanged; otherwise the same list is returned after being updated in
     * place.
     */
    public static List<Bookmark> setQuestionData(List<Bookmark> bookmarks) {
        if (bookmarks != null && bookmarks.size() >= 1) {
            List<Integer> idFilter = bookmarks
                    .stream()
                    .map(f -> f.question_id)
                    .distinct()
                    .collect(Collectors.toList());
            Map<Integer, Question> questionMap = (SQLite.select())
                    .from(Question.class)
                    .where(Question_Table._id.in(idFilter))
                    .queryList()
                    .stream()
                    .collect(Collectors.toMap(e -> e._id, e -> e));
            for (Bookmark bookmark : bookmarks
            ) {
                if (questionMap.containsKey(bookmark.question_id)) {
                    bookmark.question = questionMap.get(bookmark.question_id);
                }
            }
        }
        return bookmarks;
    }

    /**
     * Throws when any bookmark already has this question_id, so this method never adds a second
     * bookmark for a question. Otherwise it inserts one stamped with the current time.
     */
    public static void store(Question questionModel) throws Exception {
        Bookmark existingBookmark = (SQLite.select())
                .from(Bookmark.class)
                .where(Bookmark_Table.question_id.eq(questionModel._id))
                .querySingle();
        if (existingBookmark != null) {
            throw new Exception("Question already exists in your bookmark.");
        }
        Bookmark bookmark = new Bookmark();
        bookmark.question_id = questionModel._id;
        bookmark.created_at = new Date();
        bookmark.insert();
    }
}
