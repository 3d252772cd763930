package sdk.top.com.toplibrary.util.dto;

/**
 * One entry of the asset countries.json: the ISO alpha-2 value and the server's country code.
 */
public class Country {

    private String alpha2;
    private String code;

    public String getAlpha2() {
        return alpha2;
    }

    public String getCode() {
        return code;
    }
}
