// Stand-in for the service's API calls: each path computes its reply from data.json and what was sent.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import static standin.server.StandInServer.*;

/** One method per path name; args are the URL-decoded path segments after the name. */
final class Api {

    static Object answer(String name, Call c) {
        switch (name) {
            // ---- open calls (no token) ----
            case "get_configuration": {
                JsonObject config = sData.getAsJsonObject("config").deepCopy();
                config.addProperty("apirooturl", ROOT + "api/");
                config.addProperty("today", now());
                for (String store : new String[]{"store_url", "store_url_renew", "store_url_dynamic_test"})
                    config.addProperty(store, ROOT + str(config, store));
                JsonObject o = new JsonObject();
                o.add("config", config);
                return o;
            }
            case "device_registration": {
                String mac = c.bodyStr("DeviceMacId");
                JsonObject known = first("devices", "DeviceMacId", mac);
                if (known != null && !mac.isEmpty()) return known;
                JsonObject d = c.body.deepCopy();
                d.addProperty("DeviceCode", "D" + newId());
                insert("devices", d);
                JsonObject o = new JsonObject();
                o.addProperty("DeviceCode", str(d, "DeviceCode"));
                return o;
            }
            case "user_authentication_by_username_password": {
                String basic = c.header("Authorization").replaceFirst("^Basic\\s+", "");
                String[] pair = new String(Base64.getMimeDecoder().decode(basic), StandardCharsets.UTF_8).split(":", 2);
                JsonObject user = first("users", "UserName", pair[0]);
                if (user == null || pair.length < 2 || !pair[1].equals(str(user, "Password")))
                    throw error(401, "Invalid user name or password", 401);
                synchronized (sData) {
                    for (JsonElement e : table("devices"))
                        if (c.header("DeviceCode").equals(str(e.getAsJsonObject(), "DeviceCode")))
                            e.getAsJsonObject().addProperty("UserCode", str(user, "UserCode"));
                }
                return login(user, "Welcome " + str(user, "FirstName"));
            }
            case "user_authentication_by_deviceid": {
                JsonObject device = first("devices", "DeviceCode", c.arg(0));
                JsonObject user = device == null ? null : first("users", "UserCode", str(device, "UserCode"));
                if (user == null) throw error(401, "This device is not registered to a user", 401);
                return login(user, "Welcome back " + str(user, "FirstName"));
            }
            case "forget_password": {
                for (JsonElement e : table("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if ((!c.arg(0).isEmpty() && c.arg(0).equalsIgnoreCase(str(u, "EmailId")))
                            || (!c.arg(1).isEmpty() && c.arg(1).equals(str(u, "ContactNo1"))))
                        return success("Your password has been sent to " + str(u, "EmailId"));
                }
                throw error(400, "No user has this e-mail address or mobile number", 400);
            }
            case "user_register":
            case "robo_connect_user_register": {
                if (!c.header("otp").isEmpty() && first("otps", "Otp", c.header("otp")) == null)
                    throw error(400, "The OTP is not valid", 400);
                String userName = c.bodyStr("UserName");
                if (userName.isEmpty() || first("users", "UserName", userName) != null)
                    throw error(400, "This user name is already registered", 400);
                JsonObject u = c.body.deepCopy();
                u.addProperty("UserCode", "U" + newId());
                u.addProperty("RoleName", "Student");
                insert("users", u);
                return success("Registration successful");
            }
            case "generate_otp": {
                JsonObject otp = new JsonObject();
                otp.addProperty("Mobile", c.arg(0));
                otp.addProperty("Otp", String.valueOf(1000 + Math.abs(c.arg(0).hashCode() % 9000)));
                insert("otps", otp);
                System.out.println("stand-in server: OTP for " + c.arg(0) + " is " + str(otp, "Otp"));
                return success("OTP sent to " + c.arg(0));
            }
            case "verify_otp":
                if (first("otps", "Otp", c.arg(0)) == null) throw error(400, "The OTP is not valid", 400);
                return success("OTP verified");
            case "robo_connect_validate_mobile_no":
                if (first("users", "ContactNo1", c.bodyStr("MobileNo")) == null)
                    throw error(400, "This mobile number is not registered", 400);
                return success("Mobile number is registered");
            case "device_crash_log": {
                insert("crashLogs", c.body);
                return success("Logged");
            }
            case "get_version_update": { // signed in; (the device's course version, product): the course's changes since, as content_structure gives them
                user(c);
                JsonObject product = first("products", "ProductCode", c.arg(1));
                JsonObject course = product == null ? null : first("courses", "CourseCode", str(product, "CourseCode"));
                if (course == null) throw error(400, "No such product", 400);
                // no history is kept: a copy older than the course's version gets the whole structure, an up-to-date one nothing
                boolean older = new BigDecimal(c.arg(0)).compareTo(new BigDecimal(str(course, "CourseVersion"))) < 0;
                return Content.structure(str(course, "CourseCode"), older ? "" : str(course, "ModifiedOn"));
            }
            default:
                return Calls.answer(name, c, user(c));
        }
    }

    static JsonObject login(JsonObject user, String message) {
        String token = UUID.randomUUID().toString();
        sTokens.put(token, str(user, "UserCode"));
        sTokenTimes.put(token, System.currentTimeMillis());
        Reply r = new Reply(200, success(message).toString());
        r.headers.put("Token", token);
        throw r;
    }

    /** The user of the call's token; error 600 when the token is unknown or has run out. */
    static JsonObject user(Call c) {
        String token = c.header("Token");
        Long at = sTokenTimes.get(token);
        if (at == null || System.currentTimeMillis() - at > TOKEN_LIFE_MS) throw error(401, "Your session has expired", 600);
        c.user = sTokens.get(token);
        return first("users", "UserCode", c.user);
    }
}
