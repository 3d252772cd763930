/*
 * Turns a raw date of birth and a raw date of expiry into an EDocIDDocumentDates, after replacing
 * each '<' with '0'; each date must then be six (yyMMdd) or eight (yyyyMMdd) characters long. The
 * two formatters are static and shared, and SimpleDateFormat is not thread-safe, which is why the
 * method is synchronized.
 */
package it.ixritia.edocidsdk.models.output;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EDocIDDateUtils {

	private static final SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyyMMdd");
	private static final SimpleDateFormat dateFormatShort = new SimpleDateFormat("yyMMdd");
	
	/**
	 * Nulls are rejected up front with ERROR_INVALID_INPUT_NULL_OBJECT; any later failure ends as
	 * ERROR_INVALID_FORMAT.
	 */
	public static synchronized EDocIDDocumentDates createEDocIDDocumentDates(String rawDateOfBirth, String rawDateOfExpiry) throws EDocIDException {
		EDocIDDate dateOfBirth;
		EDocIDDate dateOfExpiry;
		if (rawDateOfBirth == null ) {
			throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid string for rawDate String. Expected 8 digit String or 6 digit String");
		}
		if (rawDateOfExpiry == null ) {
			throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid string for rawDate String. Expected 8 digit String or 6 digit String");
		}

		//Correct the "fake"
		String rawDateOfBirthClean = rawDateOfBirth.replace("<", "0");
		// For example, '8503<<' becomes '850300' before parsing.
		String rawDateOfExpiryClean = rawDateOfExpiry.replace("<", "0");

		// The catch below wraps everything thrown inside this block, including the length error
		// from the final else, so it reaches the caller as ERROR_INVALID_FORMAT with that message
		// appended.
		try{
			
			if (rawDateOfBirthClean.length() == 8 && rawDateOfExpiryClean.length() == 8) {
				//Clean date don't need to be corrected
				Date tmpDate = dateFormatLong.parse(rawDateOfBirthClean);
				dateOfBirth = new EDocIDDate(rawDateOfBirthClean, tmpDate);
				tmpDate = dateFormatLong.parse(rawDateOfExpiryClean);
				dateOfExpiry = new EDocIDDate(rawDateOfExpiryClean, tmpDate);
			} else if (rawDateOfBirthClean.length() == 6 && rawDateOfExpiryClean.length() == 6) {
				// With two-digit years the formatter picks a century for each date on its own. If
				// the birth year comes out later than the expiry year, the birth date is moved
				// back a century: for 2030 against 2025, getYear() gives 130, the sum
				// 130+1900-100-1900 is 30, and the year becomes 1930.
				Date tmpDateOfBirth = dateFormatShort.parse(rawDateOfBirthClean);
				// If a date of birth is after the date of expiry
				// then we have to subtract 100 years from the date of birth

				if ((tmpDateOfBirth.getYear() + 1900 ) > (dateFormatShort.parse(rawDateOfExpiryClean).getYear() + 1900) ) {
					// fix 2000-ceniary
					tmpDateOfBirth.setYear(tmpDateOfBirth.getYear()+1900 - 100 - 1900);
				}
				dateOfBirth = new EDocIDDate(rawDateOfBirthClean, tmpDateOfBirth);

				Date tmpDate = dateFormatShort.parse(rawDateOfExpiryClean);
				dateOfExpiry = new EDocIDDate(rawDateOfExpiryClean, tmpDate);

			} else if (rawDateOfBirthClean.length() == 8 && rawDateOfExpiryClean.length() == 6) {
				// Mixed lengths parse each date with its own pattern and apply no century
				// correction.
				Date tmpDate = dateFormatLong.parse(rawDateOfBirthClean);
				dateOfBirth = new EDocIDDate(rawDateOfBirthClean, tmpDate);
				tmpDate = dateFormatShort.parse(rawDateOfExpiryClean);
				int expiryYear = tmpDate.getYear();
				dateOfExpiry = new EDocIDDate(rawDateOfExpiryClean, tmpDate);
			} else if (rawDateOfBirthClean.length() == 6 && rawDateOfExpiryClean.length() == 8) {
				Date tmpDate = dateFormatShort.parse(rawDateOfBirthClean);
				int yearOfBirth = tmpDate.getYear();
				dateOfBirth = new EDocIDDate(rawDateOfBirthClean, tmpDate);
				tmpDate = dateFormatLong.parse(rawDateOfExpiryClean);
				dateOfExpiry = new EDocIDDate(rawDateOfExpiryClean, tmpDate);
			} else {
				throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_FORMAT, "Invalid number of digits for rawDate String. Expected 8 digit String or 6 digit String");
			}
		} catch(Exception e) {
			//Necessario perché ParseException è una checked-exception
			throw new EDocIDException(EDocIDErrorCode.ERROR_INVALID_FORMAT, "Invalid dateOfBirth format. Impossible to create Date object" + ": " + e.getMessage());
		}

		return new EDocIDDocumentDates(dateOfBirth, dateOfExpiry);
	}
}
