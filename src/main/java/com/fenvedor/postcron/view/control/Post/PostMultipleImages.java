/*
 * Holds a gallery type and a list of image/message pairs, and writes them as the complete
 * "post_multiple_images" JSON member, key included, for NewPostParameter to put inside its object.
 */
package com.fenvedor.postcron.view.control.Post;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PostMultipleImages {

    private String type;
    private List<Value> values;

    /**
     * values starts empty, so toString works before anything is added and gives "values":[].
     */
    public PostMultipleImages() {
        values = new ArrayList<>();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        String parameter = "\"post_multiple_images\":{";
        parameter += "\"type\":\"" + type + "\",";
        parameter += "\"values\":[";
        // The first entry opens with "{" and each later one with ",{", e.g. two images give
        // [{"image":"a"},{"image":"b","message":"x"}].
        for (int i = 0; i < values.size(); i++) {
            if (i == 0) {
                parameter += "{";
                // The image text is quoted as it is; only the message goes through Gson escaping,
                // and it is left out when null.
                parameter += "\"image\":\"" + values.get(i).getImage() + "\"";
                if (values.get(i).getMessage() != null) {
                    parameter += ",\"message\":" + new Gson().toJson(values.get(i).getMessage());
                }
                parameter += "}";
            } else {
                parameter += ",{";
                parameter += "\"image\":\"" + values.get(i).getImage() + "\"";
                if (values.get(i).getMessage() != null) {
                    parameter += ",\"message\":" + new Gson().toJson(values.get(i).getMessage());
                }
                parameter += "}";
            }

        }
        parameter += "]}";
        return parameter;
    }
}
