/*
 * One service, holding its actions, each made of steps with key and value info. All scalar fields,
 * including a step's order and executed state, are kept as strings.
 */
package com.mobile.android.infocert.network.response;

import java.util.List;

/**
 * One service of the account (GET 2.0/account/{username}/services).
 */
public class Service {

    String type;
    String title;
    String description;
    String serviceId;
    List<Action> actionsList;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getServiceId() {
        return serviceId;
    }

    public List<Action> getActionsList() {
        return actionsList;
    }

    public static class Action {

        String title;
        List<Step> steps;

        public String getTitle() {
            return title;
        }

        public List<Step> getSteps() {
            return steps;
        }

        public static class Step {

            /**
             * order is a string, so sorting on it directly is lexicographic: "10" comes before
             * "2".
             */
            String order;
            String stepId;
            /**
             * executed is a string, not a boolean, so callers must compare its text themselves.
             */
            String executed;
            List<Info> info;

            public String getOrder() {
                return order;
            }

            public String getStepId() {
                return stepId;
            }

            public String getExecuted() {
                return executed;
            }

            public List<Info> getInfo() {
                return info;
            }

            public static class Info {

                /**
                 * Info entries are generic key and value pairs, so a step can carry any number of
                 * them.
                 */
                String key;
                String value;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
