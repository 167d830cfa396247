/*
 * Wraps the team calls of the API: listing, inviting by email and removing members of the user's
 * team under team-members/, and listing and leaving teams under teams/. Every method sends the
 * caller's token header, starts an asynchronous Fuel request and hands the outcome to apiCallBack,
 * with the reply text on success and the raw error body on failure. Only newTeamMembers sends a
 * body, and so only it sets a JSON Content-Type. The methods share no state, and none waits for
 * another.
 */
package com.fenvedor.postcron.network.factory.sections;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.factory.Api;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Client for the team endpoints: the members of the user's team and the teams the user is in.
 */
public class TeamMembers {

    /**
     * GET team-members/ with only the token header; the reply text, not a parsed list, is passed
     * on to the caller.
     */
    public void getTeamMembers(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "team-members/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        // All five failure handlers pass on only the error body text, so the
                        // caller never sees fuelError or the status code.
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    public void newTeamMembers(String email, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type","application/json");
        header.put("token", token);

        String body = "{\"email\":" + JSONObject.quote(email) + "}";

        Fuel.post(Api.url() + "team-members/")
                .header(header)
                .body(body, Charset.forName("UTF-8"))
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    /**
     * DELETE team-members/<id>/ removes one member of the user's team; id is placed in the path as
     * given, so id 42 gives team-members/42/.
     */
    public void deleteTeamMembers(String id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.delete(Api.url() + "team-members/" + id + "/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    /**
     * GET teams/ lists the teams the user belongs to, on the same base URL as the member calls.
     */
    public void getTeams(String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        Fuel.get(Api.url() + "teams/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }

    /**
     * Leaves the team with this id.
     */
    public void outTeamMember(String team_id, String token, final ApiCallBack apiCallBack) {

        Map<String, String> header = new HashMap<>();
        header.put("token", token);

        // Leaving uses DELETE on teams/<team_id>/, so team_id 7 sends DELETE teams/7/; it targets
        // a team, unlike deleteTeamMembers, which targets a member under team-members/.
        Fuel.delete(Api.url() + "teams/" + team_id + "/")
                .header(header)
                .responseString(new Handler<String>() {
                    @Override
                    public void success(@NotNull Request request, @NotNull Response response, String s) {
                        apiCallBack.success(s);
                    }

                    @Override
                    public void failure(@NotNull Request request, @NotNull Response response, @NotNull FuelError fuelError) {
                        apiCallBack.failure(new String(response.getData()));
                    }
                });

    }
}
