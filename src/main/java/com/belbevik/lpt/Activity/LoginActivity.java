/*
 * Signs a user in against a remote login endpoint and opens the main navigation screen once a
 * session exists. onCreate binds the views and reads the "login" preferences. If their "Value"
 * flag is set, it goes straight to NavActivity; otherwise it wires up the login button. A tap
 * checks both fields, shows a progress dialog and posts the credentials with Volley. A successful
 * reply is copied through a LoginModel into the same preferences, the flag is set, and the
 * navigation screen replaces this one, while failures are reported with toasts.
 */
package com.belbevik.lpt.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText etUsername, etPassword;
    Button btn_login;
    TextView tv_forgot;
    /**
     * Private "login" preferences: holds the session flag "Value" read in onCreate and the profile
     * strings written after a successful reply.
     */
    SharedPreferences sp;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The application context is used, so the same preferences file is opened whichever
        // activity asks for it.
        sp = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);

        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        tv_forgot = findViewById(R.id.tv_forgot);
        btn_login = findViewById(R.id.btn_login);

        // Created once and reused for every attempt; it is shown before each request and dismissed
        // first thing in both Volley listeners.
        progressDialog = new ProgressDialog(this, 0);

        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity is not finished here, so pressing back from SignUp returns to the
                // login form.
                Intent intent = new Intent(LoginActivity.this, SignUp.class);
                startActivity(intent);
            }
        });

        // A stored session skips the login form
        if (sp.getBoolean("Value", false)) {
            loginPass();
        } else {
            // login() only attaches the click handler; nothing is sent until the button is tapped.
            login();
        }

    }

    private void login() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etUsername.getText().toString();
                String password = etPassword.getText().toString();

                // With both fields empty, both get an error, but focus ends on the password field
                // because its requestFocus runs last.
                if (username.isEmpty() && password.isEmpty()) {
                    etUsername.setError("This field cannot be left empty.");
                    etUsername.requestFocus();
                    etPassword.setError("This field cannot be left empty.");
                    etPassword.requestFocus();
                } else if (username.isEmpty()) {
                    etUsername.setError("This field cannot be left empty.");
                    etUsername.requestFocus();
                } else if (password.isEmpty()) {
                    etPassword.setError("This field cannot be left empty.");
                    etPassword.requestFocus();
                } else {

                    // Clears messages left by an earlier failed tap before the request goes out.
                    etUsername.setError(null);
                    etPassword.setError(null);

                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Logging In...");
                    progressDialog.show();

                    // sendLoginRequest reads the fields again itself rather than receiving the
                    // values checked here.
                    sendLoginRequest();
                }
            }
        });
    }


    private void sendLoginRequest() {

        String un = etUsername.getText().toString();
        String pw = etPassword.getText().toString();

        // A new RequestQueue is built on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://application.company.example/api/se/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d("LOGIN ", "Response received");

                // Tested on the raw text before parsing, so this reply need not be JSON; any body
                // containing the phrase stops here with nothing stored.
                if (response.contains("no balance in your account")){
                    Toast.makeText(LoginActivity.this, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A substring test, so an "error" value of "false" passes and any text without
                    // "false" gives the wrong-credentials toast; a missing "error" key throws
                    // JSONException instead.
                    if (jsonObject.getString("error").contains("false")){

                        LoginModel loginModel = new LoginModel();

                        loginModel.setId(jsonObject.getString("id"));
                        loginModel.setFull_name(jsonObject.getString("full_name"));
                        loginModel.setUsername(jsonObject.getString("username"));
                        loginModel.setContact(jsonObject.getString("contact"));
                        loginModel.setImage(jsonObject.getString("image"));
                        loginModel.setDesignation(jsonObject.getString("designation"));
                        loginModel.setDesignation_short_name(jsonObject.getString("designation_short_name"));
                        loginModel.setHeadquater(jsonObject.getString("headquater"));
                        loginModel.setArea(jsonObject.getString("area"));
                        loginModel.setRate(jsonObject.getString("rate"));
                        loginModel.setApi_token(jsonObject.getString("api_token"));

                        loginModel.setError(jsonObject.getString("error"));
                        loginModel.setMsg(jsonObject.getString("msg"));


                        SharedPreferences.Editor editor = sp.edit();

                        // Several stored keys differ from the JSON names (full_name becomes
                        // fullname, designation_short_name becomes designation_shortname,
                        // headquater becomes headquarter), and readers of these preferences must
                        // use the stored names.
                        editor.putString("id", String.valueOf(loginModel.getId()));
                        editor.putString("fullname", String.valueOf(loginModel.getFull_name()));
                        editor.putString("username", String.valueOf(loginModel.getUsername()));
                        editor.putString("contact", String.valueOf(loginModel.getContact()));

                        editor.putString("designation", String.valueOf(loginModel.getDesignation()));
                        editor.putString("designation_shortname", String.valueOf(loginModel.getDesignation_short_name()));
                        editor.putString("headquarter", String.valueOf(loginModel.getHeadquater()));
                        editor.putString("area", String.valueOf(loginModel.getArea()));

                        editor.putString("api_token", String.valueOf(loginModel.getApi_token()));
                        editor.putString("image", String.valueOf(loginModel.getImage()));
                        editor.putString("rate", String.valueOf(loginModel.getRate()));
                        // The three rates are read straight from the JSON, not through the model,
                        // and a missing key here throws before apply, so nothing from this reply
                        // is saved.
                        editor.putString("hq_rate", String.valueOf(jsonObject.getString("da_hq")));
                        editor.putString("ex_rate", String.valueOf(jsonObject.getString("da_ex")));
                        editor.putString("out_rate", String.valueOf(jsonObject.getString("da_out")));
                        // Setting this flag is what makes the next onCreate skip the form; apply
                        // writes to disk in the background but the in-memory values are visible at
                        // once.
                        editor.putBoolean("Value", true);
                        editor.apply();

                        loginPass();
                    }else {

                        Toast.makeText(getApplicationContext(), "Wrong username and password!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Any parse failure ends here with the dialog already dismissed, no toast
                    // shown and the user still on the form.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Maps the Volley error type to a toast; timeouts and server errors fall into the
                // last branch.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplicationContext(), "Wrong Username or Password", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, "Try again later!!", Toast.LENGTH_SHORT).show();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("username", un);
                params.put("password", pw);
                return params;
            }
        };

        // The first attempt waits 30000 ms; on timeout Volley adds timeout times 1.0, so the one
        // retry waits 60000 ms, about 90 s in all before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    private void loginPass() {
        Intent intent = new Intent(this, NavActivity.class);
        // NEW_TASK with CLEAR_TASK makes NavActivity the root of a fresh task, so back from it
        // cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
