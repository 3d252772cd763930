// Italian fiscal code (codice fiscale) check, run by StringValidator.isValidFC through the
// snippet R.string.fc_validation_form: verifyCF(code, surname, name, birth date, sex "M"/"F").
// The birth date is yyyy-MM-dd (a time may follow) or dd/MM/yyyy.
var OMOCODIA = "LMNPQRSTUV";
var MONTHS = "ABCDEHLMPRST";
var ODD = [1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23];

function letters(s, vowels) {
    var out = "";
    s = (s || "").toUpperCase().replace(/[^A-Z]/g, "");
    for (var i = 0; i < s.length; i++) {
        if (("AEIOU".indexOf(s.charAt(i)) >= 0) === vowels) out += s.charAt(i);
    }
    return out;
}

function surnameCode(s) {
    return (letters(s, false) + letters(s, true) + "XXX").substring(0, 3);
}

function nameCode(s) {
    var c = letters(s, false);
    if (c.length >= 4) return c.charAt(0) + c.charAt(2) + c.charAt(3);
    return (c + letters(s, true) + "XXX").substring(0, 3);
}

function checkChar(code15) {
    var sum = 0;
    for (var i = 0; i < 15; i++) {
        var ch = code15.charAt(i);
        var v = ch >= "0" && ch <= "9" ? ch.charCodeAt(0) - 48 : ch.charCodeAt(0) - 65;
        sum += i % 2 === 0 ? ODD[v] : v;
    }
    return String.fromCharCode(65 + sum % 26);
}

function two(n) {
    return (n < 10 ? "0" : "") + n;
}

function verifyCF(cf, surname, name, birthDate, sex) {
    cf = (cf || "").toUpperCase();
    if (!/^[A-Z]{6}[0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{3}[A-Z]$/.test(cf)) return false;
    if (checkChar(cf.substring(0, 15)) !== cf.charAt(15)) return false;
    var plain = cf.split("");
    [6, 7, 9, 10, 12, 13, 14].forEach(function (i) {
        var k = OMOCODIA.indexOf(plain[i]);
        if (k >= 0) plain[i] = String(k);
    });
    plain = plain.join("");
    var d = /^(\d{4})-(\d{2})-(\d{2})/.exec(birthDate) || [];
    var year = d[1], month = d[2], day = d[3];
    if (!d.length) {
        d = /^(\d{2})\/(\d{2})\/(\d{4})/.exec(birthDate);
        if (!d) return false;
        year = d[3]; month = d[2]; day = d[1];
    }
    var dayCode = two(parseInt(day, 10) + (sex === "F" ? 40 : 0));
    var expected = surnameCode(surname) + nameCode(name) + year.substring(2) + MONTHS.charAt(parseInt(month, 10) - 1) + dayCode;
    return plain.substring(0, 11) === expected;
}
