/*
 * Collects fixed values shared across the app in one place: string result codes, the endpoint
 * addresses of one web portal's API, and the key strings used for response fields, stored
 * preferences and passed values. It also holds folder, file and payment-gateway names. Nothing
 * here runs; every member is static and read directly, so a changed value takes effect at each
 * use. All members are final except the English subject id, which code can reassign at runtime.
 */
package com.meldedex.config;

public class AppConstants {

    /**
     * Result codes are strings, so they must be compared with equals against string values;
     * comparing them with an int 1 or 0 never matches.
     */
    public static final String SUCCESS         = "1";
    public static final String FAILED          = "0";

    /**
     * The only int among the opening codes; unlike SUCCESS and FAILED it is a number, not a
     * string.
     */
    public static final int GET_FROM_GALLERY  = 1;

    /**
     * Every address below shares this host. Entries ending in a slash can take a path segment or
     * id appended directly, while entries without one are whole endpoints; appending to those runs
     * the new text into the last path word, for example app_data plus 5 giving app_data5.
     */
    public static final String BASE_URL             = "https://portal.example/";
    public static final String API_URL              = "https://portal.example/api/";
    public static final String APPMANAGER_API_URL   = "https://portal.example/api/app/";
    public static final String APP_DATA_API_URL     = "https://portal.example/api/app/app_data";

    /**
     * FAQ_QUESTION_API_URL below holds the same string as this one, so changing one without the
     * other makes the two diverge.
     */
    public static final String FAQ_API_URL              = "https://portal.example/api/questions/";
    /**
     * Key strings, not addresses; any code that reads a field by these names depends on the exact
     * spelling, so changing a value changes what is looked up.
     */
    public static final String API_STATUS_KEY           = "status";
    public static final String API_MESSAGE_KEY          = "message";
    public static final String API_DATA_KEY             = "data";

    public static final String FAQ_STORE_API_URL                        = "https://portal.example/api/questions/store";
    public static final String FAQ_EDIT_API_URL                         = "https://portal.example/api/questions/edit";
    public static final String FAQ_USER_QUESTION_API_URL                = "https://portal.example/api/questions/user_questions";
    public static final String FAQ_CATEGORIES_API_URL                   = "https://portal.example/api/questions/categories";
    public static final String FAQ_CATEGORY_ITEMS_API_URL               = "https://portal.example/api/questions/category_items";
    public static final String FAQ_QUESTION_API_URL                     = "https://portal.example/api/questions/";
    public static final String FAQ_DELETE_API_URL                       = "https://portal.example/api/questions/delete";
    public static final String FAQ_CHANGE_NOTIFICATION_STATUS_API_URL   = "https://portal.example/api/questions/change_notification_status";
    public static final String PM_API_URL                               = "https://portal.example/api/members/pm/";
    public static final String PM_GET_CONTACT_LIST_URL                  = "https://portal.example/api/members/pm/get_contact_list/";

    public static final String NEW_QUESTION_API_URL             = "https://portal.example/api/classroom/new_question";
    public static final String SUBJECT_API_URL                  = "https://portal.example/api/classroom/subjects";
    public static final String BROCHURE_API_URL                 = "https://portal.example/api/classroom/brochure";
    public static final String UPDATED_QUESTION_API_URL         = "https://portal.example/api/classroom/updated_question";
    public static final String DELETED_QUESTION_API_URL         = "https://portal.example/api/classroom/deleted_question";
    public static final String UPDATED_QUESTION_REF_API_URL     = "https://portal.example/api/classroom/updated_question_ref";
    public static final String QUESTION_DATA_API_URL            = "https://portal.example/api/classroom/question_data";
    /**
     * Sits with the classroom group but lies directly under the api path, not under classroom.
     */
    public static final String SERVER_TIME_API_URL              = "https://portal.example/api/server_time";
    public static final String CLASSROOM_API_URL                = "https://portal.example/api/classroom/";

    public static final String LOGIN_API_URL                    = "https://portal.example/api/members/login/";
    public static final String REGISTER_API_URL                 = "https://portal.example/api/members/register/";
    public static final String EDIT_PROFILE_API_URL             = "https://portal.example/api/members/edit_profile";
    public static final String PROFILE_API_URL                  = "https://portal.example/api/members/profile/";
    public static final String MEMBER_API_URL                   = "https://portal.example/api/members/";

    /**
     * The PM addresses here all end in a slash, so each can take an appended segment directly.
     */
    public static final String PM_DELETE_INBOX_API_URL      = "https://portal.example/api/members/pm/inbox_messages/delete/";
    public static final String PM_DELETE_SENT_API_URL       = "https://portal.example/api/members/pm/sent_messages/delete/";
    public static final String PM_VIEW_INBOX_API_URL        = "https://portal.example/api/members/pm/inbox_messages/view/";
    public static final String PM_VIEW_SENT_API_URL         = "https://portal.example/api/members/pm/sent_messages/view/";
    public static final String PM_INBOX_API_URL             = "https://portal.example/api/members/pm/inbox_messages/";
    public static final String PM_SENT_API_URL              = "https://portal.example/api/members/pm/sent_messages/";
    public static final String PM_COMPOSE_API_URL           = "https://portal.example/api/members/pm/compose/";
    public static final String PM_REPLY_API_URL             = "https://portal.example/api/members/pm/reply/";
    public static final String PM_CHANGE_MSG_STATUS_API_URL = "https://portal.example/api/members/pm/change_message_status/";
    public static final String PM_NOTIFICATION_COUNT_API_URL = "https://portal.example/api/members/pm/notification_count/";

    public static final String EVENTS_API_URL   = "https://portal.example/api/events";
    public static final String NEWS_API_URL     = "https://portal.example/api/blog";

    public static final String EXAM_RANKING_API_URL      = "https://portal.example/api/classroom/exam_ranking";
    public static final String EXAM_RESULT_API_URL       = "https://portal.example/api/classroom/exam_result";

    public static final String ORDER_INFO_API_URL               = "https://portal.example/api/app/order_info";
    public static final String PUSH_NOTIFICATION_REG_API_URL    = "https://portal.example/api/app/push_notification_registration";
    public static final String VALIDATE_CODE_API_URL            = "https://portal.example/api/app/validate_code";
    public static final String APP_INFO_API_URL                 = "https://portal.example/api/app/app_details";

    /**
     * From here most strings are keys, not addresses; each must stay unique among keys used in the
     * same store, or two values would overwrite each other.
     */
    public static final String CLEAR_CACHE = "clear_cache";
    public static final String QUESTION_LIST = "question_list";
    public static final String APP_SETTINGS = "app_settings";
    public static final String USER_ANSWERS = "user_answers";
    public static final String OLD_QUESTION_SYNC_STATUS = "old_question_sync_status";
    public static final String OLD_QUESTION_SYNC_CURRENT_OFFSET = "old_question_sync_current_offset";

    public static final String LAST_SYNCHRONIZATION_DATE_TIME_PREF = "last_synchronization_date_time_pref";
    public static final String SELECTED_CATEGORY = "selected_category";
    public static final String SELECTED_SUBJECT = "selected_subject";
    public static final String SELECTED_EXAM_TYPE = "selected_exam_type";
    public static final String SELECTED_EXAM_YEAR = "selected_exam_year";
    public static final String SELECTED_QUESTION = "selected_question";
    public static final String SELECTED_QUESTION_TYPE = "selected_question_type";
    public static final String SELECTED_SUBJECTS_LIST = "selected_subjects_list";
    public static final String SELECTED_FACULTY = "selected_faculty";
    public static final String NUM_ENGLISH = "num_english";
    public static final String NUM_OTHERS = "num_others";
    public static final String USER_ANSWER_OPTION = "user_answer_option";
    public static final String TIME_COMPLETED = "time_completed";
    public static final String EXAM_DURATION = "exam_duration";
    public static final String EXAM_CONTEXT = "exam_context";
    public static final String WEB_URL = "web_url";
    public static final String FCM_TOKEN = "fcm_token";

    /**
     * Preference keys kept apart from FCM_TOKEN above, whose string value differs, so the two
     * never address the same entry.
     */
    public static final String FCM_TOKEN_PREF = "fcm_token_pref";
    public static final String FCM_TOKEN_OWNER_ID = "fcm_token_owner_id";
    public static final String FCM_IS_TOKEN_SYNC = "fcm_is_token_sync";
    /**
     * A value rather than a key, despite sitting among the keys.
     */
    public static final String DEVICE_TYPE = "mobile";
    /**
     * Not final, so any code can reassign it and later reads see the new id; it starts at 2.
     */
    public static int ENGLISH_SUBJECT_ID = 2;

    /**
     * Keys are case-sensitive, so the capital ID here must match exactly wherever this key is
     * read.
     */
    public static final String ORDER_ID = "order_ID";

    /**
     * Folder and file names only, with no path separators, so each must be joined to a base
     * directory before use.
     */
    public static final String EXTERNAL_QUESTION_IMG_FOLDER = "exam_images";
    public static final String EXTERNAL_EDITOR_IMG_FOLDER = "editor_images";
    public static final String AGENT_IMG_DIR = "agent_img";
    public static final String AGENT_APP_LOGO_NAME = "agent_app_logo.png";

    public static final String JAMB_EXAM_TYPE = "jamb";

    public static final String PREF_TITLE_ORDER_CODE    = "order_code_pref";
    public static final String ORDER_CODE               = "order_code";

    /**
     * Gateway identifiers held in lower case; matching against them is case-sensitive unless the
     * other string is lowered first.
     */
    public static final String VOGUEPAY     = "voguepay";
    public static final String PAYSTACK     = "paystack";
    public static final String CASHENVOY     = "cashenvoy";

    public static final String APP_SETTINGS_PREF = "app_settings_pref";
    public static final String CUSTOM_SETTINGS = "custom_settings";
    public static final String CUSTOM_SETTINGS_PREF = "custom_settings_pref";
    public static final String ACTIVATION_AMOUNT = "activation_amount";

    /**
     * Lies under the orders path, unlike the app endpoints grouped earlier, and ends without a
     * slash.
     */
    public static final String PAYMENT_CONFIG_API_URL = "https://portal.example/api/orders/payment_config";

    /**
     * Distinct from LAST_SYNCHRONIZATION_DATE_TIME_PREF above, so the two name different entries.
     */
    public static final String PREF_TITLE_SYNCHRONIZATION = "synchronization_pref";
}
