/*
 * Reads a text file from the app's assets and parses it as a JSON array. readAssetText
 * concatenates the file's lines, and readJsonArray returns null whenever that text is not a valid
 * array.
 */
package com.melbeVo.app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description: JSON格式文件处理
 */
public class JsonAssetUtils {

    public static JSONArray readJsonArray(String fileName, Context context) {
        String jsonText = readAssetText(fileName, context);
        try {
            return new JSONArray(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取assets目录下的文本内容
     *
     * @param fileName 文件名
     * @param context  上下文
     * @return Text
     */
    private static String readAssetText(String fileName, Context context) {

        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line = null;
            // readLine strips line endings and nothing puts them back, so lines are joined
            // directly. The JSON stays valid because newlines only act as whitespace between
            // tokens.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
