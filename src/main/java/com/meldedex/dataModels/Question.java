/*
 * Question model that fills its columns from a JSON object and carries an in-memory Subject.
 * parseObj reads each column with the AppUtils Gson helpers under the key constants in
 * QuestionDataDef. Those keys equal the field names one for one. subject is private with a setter
 * and getter and is not touched by parseObj, so whoever loads a question attaches the subject
 * separately. ExplanationDialog shows it as a heading only when it is non-null.
 */
package com.meldedex.dataModels;

import com.google.gson.JsonObject;
import com.meldedex.contracts.JsonPersistable;
import com.meldedex.helpers.AppUtils;

import java.io.Serializable;

public class Question extends com.raizlabs.android.dbflow.structure.BaseModel implements JsonPersistable, Serializable {
    public int _id;
    public int cat_id;
    public String option_a;
    public String option_b;
    public String option_c;
    public String option_d;
    public String option_e;
    public String exam_body;
    public String exam_year;
    public String photo;
    public String question;
    public String type;
    public String editor_images;
    public String explanation;
    public String correct_answer;
    /**
     * Boxed types, unlike the int fields above, can hold null.
     */
    public Integer ref_id;
    public Integer is_hidden;
    public Long date_added;
    public Long date_updated;

    /**
     * Not filled by parseObj; it stays null until setSubject is called.
     */
    private Subject subject;

    public void setSubject(Subject subject){
        this.subject = subject;
    }
    public Subject getSubject(){ return subject; }

    @Override
    public void parseObj(JsonObject jsonObject) {
        this._id = AppUtils.getGsonInt(jsonObject, QuestionDataDef._ID);
        this.cat_id = AppUtils.getGsonInt(jsonObject, QuestionDataDef.CAT_ID);
        this.ref_id = AppUtils.getGsonInt(jsonObject, QuestionDataDef.REF_ID);
        this.exam_body = AppUtils.getGsonString(jsonObject, QuestionDataDef.EXAM_BODY);
        this.exam_year = AppUtils.getGsonString(jsonObject, QuestionDataDef.EXAM_YEAR);
        this.question = AppUtils.getGsonString(jsonObject, QuestionDataDef.QUESTION);
        this.option_a = AppUtils.getGsonString(jsonObject, QuestionDataDef.OPTION_A);
        this.option_b = AppUtils.getGsonString(jsonObject, QuestionDataDef.OPTION_B);
        this.option_c = AppUtils.getGsonString(jsonObject, QuestionDataDef.OPTION_C);
        this.option_d = AppUtils.getGsonString(jsonObject, QuestionDataDef.OPTION_D);
        this.option_e = AppUtils.getGsonString(jsonObject, QuestionDataDef.OPTION_E);
        this.type = AppUtils.getGsonString(jsonObject, QuestionDataDef.TYPE);
        this.editor_images = AppUtils.getGsonString(jsonObject, QuestionDataDef.EDITOR_IMAGES);
        this.correct_answer = AppUtils.getGsonString(jsonObject, QuestionDataDef.CORRECT_ANSWER);
        this.explanation = AppUtils.getGsonString(jsonObject, QuestionDataDef.EXPLANATION);
        this.is_hidden = AppUtils.getGsonInt(jsonObject, QuestionDataDef.IS_HIDDEN);
        this.date_added = AppUtils.getGsonLong(jsonObject, QuestionDataDef.DATE_ADDED);
        this.date_updated = AppUtils.getGsonLong(jsonObject, QuestionDataDef.DATE_UPDATED);
    }
}
/**
 * Package-private JSON key constants for Question.parseObj; each value equals the field it fills,
 * so changing a value changes which JSON key that field is read from.
 */
class QuestionDataDef {
    public static final String _ID = "_id";
    public static final String CAT_ID = "cat_id";
    public static final String REF_ID = "ref_id";
    public static final String EXAM_BODY = "exam_body";
    public static final String EXAM_YEAR = "exam_year";
    public static final String QUESTION = "question";
    public static final String OPTION_A = "option_a";
    public static final String OPTION_B = "option_b";
    public static final String OPTION_C = "option_c";
    public static final String OPTION_D = "option_d";
    public static final String OPTION_E = "option_e";
    public static final String TYPE = "type";
    public static final String EDITOR_IMAGES = "editor_images";
    public static final String CORRECT_ANSWER = "correct_answer";
    public static final String IS_HIDDEN = "is_hidden";
    public static final String EXPLANATION = "explanation";
    public static final String DATE_ADDED = "date_added";
    public static final String DATE_UPDATED = "date_updated";
}
