/*
 * Pairs a formatted date with its raw form, as a nested object of the eDoc template.
 */
package it.soltaria.orchestrator.templateClasses;

public class EDocIDDateForTemplate {

    private final String date;
    private final String rawDate;

    public EDocIDDateForTemplate(String date, String rawDate) {
        this.date = date;
        this.rawDate = rawDate;
    }
}
