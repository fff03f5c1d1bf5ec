/*
 * Wraps the portal's member, classroom and app endpoints as blocking calls. Each method packs its
 * arguments into a string map and hands it to a shared ApiRequestHandler, which adds device and
 * version fields and returns the parsed JSONObject or null on failure. The network I/O runs on the
 * calling thread. clearUserModels is the one local operation: it deletes every stored UserModel
 * row through DBFlow.
 */
package com.meldedex.api;

import com.meldedex.dataModels.UserModel;
import com.meldedex.helpers.LessonEnums;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiService {

    /**
     * The handler keeps no state, so one instance serves every call.
     */
    ApiRequestHandler apiHandler = new ApiRequestHandler();

    public ApiService(){

    }

    /**
     * The source is fixed to "mobile"; httpGet adds device_type and app_version on top of these
     * four fields.
     */
    public JSONObject login(String username, String password, String deviceId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("device_id", deviceId);
        params.put("source", "mobile");
        return apiHandler.getJson("https://portal.example/api/members/login/", params);
    }

    /**
     * Fields are read directly from userModel, so a null field is sent with an empty value.
     */
    public JSONObject register(UserModel userModel, String password){
        Map<String, String> params = new HashMap<String, String>();
        params.put("first_name", userModel.first_name);
        params.put("last_name", userModel.last_name);
        params.put("email", userModel.email);
        params.put("phone", userModel.phone);
        params.put("username", userModel.username);
        params.put("password", password);
        params.put("source", "mobile");
        return apiHandler.getJson("https://portal.example/api/members/register/", params);
    }

    /**
     * Deletes the whole UserModel table with no conditions and returns true whatever was removed.
     */
    public boolean clearUserModels(){
        Delete.table(UserModel.class, new SQLOperator[0]);
        return true;
    }

    /**
     * count and offset go out as limit and offset; viewOption is sent by its toString and must not
     * be null.
     */
    public JSONObject fetchExamRanking(int count, int offset, LessonEnums.ScheduleType viewOption, int userId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("limit", String.valueOf(count));
        params.put("offset", String.valueOf(offset));
        params.put("view_option", viewOption.toString());
        params.put("user_id", String.valueOf(userId));

        return apiHandler.getJson("https://portal.example/api/classroom/exam_ranking", params);
    }

    /**
     * Sends the code along with the user and device ids it is checked against.
     */
    public JSONObject validateActivationCode(String activationCode, String deviceId, int userId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("activation_code", activationCode);
        params.put("user_id", String.valueOf(userId));
        params.put("device_id", deviceId);
        params.put("source", "mobile");
        return apiHandler.getJson("https://portal.example/api/app/validate_code", params);
    }

    /**
     * The "order_info" tag is sent along with the user id.
     */
    public JSONObject fetchOrderInfo(int userId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", "order_info");
        params.put("user_id", String.valueOf(userId));
        params.put("source", "mobile");
        return apiHandler.getJson("https://portal.example/api/app/order_info", params);
    }

}
