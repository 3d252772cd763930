/*
 * Converts the country fields of a Person between two notations, using a table read once from the
 * countries.json asset. The single instance builds two inverse maps when it is created: isoMapping
 * from alpha-2 to code, and codeMapping from code to alpha-2. countryISOFormat rewrites codes to
 * alpha-2 and countryCodeFormat does the reverse. Each touches birth country, citizenship and
 * address country in place and returns the same Person.
 */
package sdk.top.com.toplibrary;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import sdk.top.com.toplibrary.api.persondata.Address;
import sdk.top.com.toplibrary.api.persondata.Person;
import sdk.top.com.toplibrary.api.persondata.PersonalData;
import sdk.top.com.toplibrary.util.dto.Country;

@Instrumented
class Decorator {

    private static final String COUNTRY_JSON_FILE = "countries.json";
    HashMap<String, String> isoMapping = new HashMap<>();
    HashMap<String, String> codeMapping = new HashMap<>();

    /**
     * Created when the class is first used, so Top.moduleApplicationContext has to be set before
     * the first getInstance call.
     */
    private static final Decorator ourInstance = new Decorator();

    static Decorator getInstance() {
        return ourInstance;
    }

    private Decorator() {

        Type listType = new TypeToken<List<Country>>() {
        }.getType();

        Gson gson = new Gson();
        String json = readJSONFromAsset(Top.moduleApplicationContext, COUNTRY_JSON_FILE);
        // gson is always a Gson, so parsing always goes through the GsonInstrumentation wrapper.
        List<Country> result = !(gson instanceof Gson) ? gson.fromJson(json, listType) : GsonInstrumentation.fromJson((Gson) gson, json, listType);
        for (Country country : result) {

            // Example: an entry with alpha2 A and code C puts A to C in isoMapping and C to A in
            // codeMapping. If two entries share a key, put keeps the later one.
            isoMapping.put(country.getAlpha2(), country.getCode());
            codeMapping.put(country.getCode(), country.getAlpha2());
        }

    }

    Person countryISOFormat(Person person){
        if (person != null) {
            PersonalData personalData = person.getPersonalData();
            if (personalData != null) {
                if (personalData.getBirthCountry() != null) {
                    // A value with no entry in codeMapping becomes null. Null fields are left
                    // untouched, as are a null person and null sub-objects.
                    personalData.setBirthCountry(codeMapping.get(personalData.getBirthCountry()));
                }
                if (personalData.getCitizenship() != null) {
                    personalData.setCitizenship(codeMapping.get(personalData.getCitizenship()));
                }
            }

            Address address = person.getAddress();
            if (address != null) {
                if (address.getCountry() != null) {
                    address.setCountry(codeMapping.get(address.getCountry()));
                }
            }
        }
        return person;
    }


    Person countryCodeFormat(Person person){
        if (person != null) {
            PersonalData personalData = person.getPersonalData();
            if (personalData != null) {
                if (personalData.getBirthCountry() != null) {
                    // Same pattern the other way, through isoMapping: alpha-2 becomes code, and an
                    // unknown value becomes null.
                    personalData.setBirthCountry(isoMapping.get(personalData.getBirthCountry()));
                }
                if (personalData.getCitizenship() != null) {
                    personalData.setCitizenship(isoMapping.get(personalData.getCitizenship()));
                }
            }

            Address address = person.getAddress();
            if (address != null) {
                if (address.getCountry() != null) {
                    address.setCountry(isoMapping.get(address.getCountry()));
                }
            }
        }
        return person;
    }

    private String readJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            // Reads the whole asset into one buffer sized by available() and decodes it as UTF-8;
            // on IOException it logs and returns null.
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.e("", "", ex);
            return null;
        }
        return json;

    }
}
