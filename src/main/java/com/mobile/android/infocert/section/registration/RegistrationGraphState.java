/*
 * Holds the fixed registration flow as a static list of Node objects, built once when the class
 * loads, with each node's list index equal to its STATE position. Nodes are joined into three
 * chains through parent and child links: welcome to the four personal-data steps, a lone web-id
 * node, and the one-shot steps through PIN, OTP and result. Callers get the singleton and look up
 * a node by position with getNode. Step titles come from string resources at class load, so
 * App.context must be set before the class is first used.
 */
package com.mobile.android.infocert.section.registration;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationCompleteFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.oneshot.RegistrationConfirmPinFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.oneshot.RegistrationContractFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.oneshot.RegistrationContractInformationFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.oneshot.RegistrationOTPFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.oneshot.RegistrationSetPinFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.oneshot.RegistrationStatementsFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.personaldata.RegistrationPersonalDataStepFourFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.personaldata.RegistrationPersonalDataStepOneFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.personaldata.RegistrationPersonalDataStepThreeFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.personaldata.RegistrationPersonalDataStepTwoFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.webid.RegistrationWebIdHomeFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.welcome.RegistrationCollectDataFragment;
import com.mobile.android.infocert.section.registration.ui.fragment.welcome.RegistrationWelcomeFragment;

import java.util.LinkedList;

public class RegistrationGraphState {

    /**
     * Positions 0 to 13 match the order of navigationGraph. ENROLLMENT (14) and REMOTE_SIGN (15)
     * have no node.
     */
    public enum STATE {
        WELCOME(0),
        COLLECT_DATA(1),
        PERSON_DATA_STEP_ONE(2),
        PERSON_DATA_STEP_TWO(3),
        PERSON_DATA_STEP_THREE(4),
        PERSON_DATA_STEP_FOUR(5),
        WEB_ID(6),
        ONE_SHOT_STEP_ONE(7),
        ONE_SHOT_STEP_TWO(8),
        ONE_SHOT_STEP_THREE(9),
        SET_PIN(10),
        CONFIRM_PIN(11),
        OTP(12),
        RESULT(13),
        ENROLLMENT(14),
        REMOTE_SIGN(15);

        /**
         * Equal to the enum's ordinal for every constant.
         */
        private int pos;
        STATE(int position){
            this.pos = position;
        }

        public int getPosition(){
            return pos;
        }
    }

    /**
     * Created lazily by getInstance; it holds no state of its own, because all nodes live in the
     * static list.
     */
    private static RegistrationGraphState instance;
    /**
     * Filled once by the static block, in STATE position order.
     */
    private static LinkedList<Node> navigationGraph = new LinkedList<>();

    private RegistrationGraphState() {
    }

    /**
     * Builds the fixed registration navigation graph, indexed by STATE position.
     */
    static {
        // Reads titles through App.context during class initialisation, so a null context at that
        // time fails the class load.
        Node welcome = new Node(RegistrationGraphState.STATE.WELCOME,
                RegistrationWelcomeFragment.class,
                "welcome_tag",
                false,
                false,
                1,
                App.context.getResources().getString(R.string.top_welcome_1_step));

        // Shares step number 1 with welcome, so both screens show the same step count.
        Node collectData = new Node(RegistrationGraphState.STATE.COLLECT_DATA,
                RegistrationCollectDataFragment.class,
                "data_collect_tag",
                false,
                false,
                1,
                App.context.getResources().getString(R.string.top_welcome_2_step));

        // Step number 2 is shared by all four personal-data nodes.
        Node personalDataStepOne = new Node(RegistrationGraphState.STATE.PERSON_DATA_STEP_ONE,
                RegistrationPersonalDataStepOneFragment.class,
                "personal_data_step_one",
                false,
                false,
                2,
                App.context.getString(R.string.top_person_1_step));

        Node personalDataStepTwo = new Node(RegistrationGraphState.STATE.PERSON_DATA_STEP_TWO,
                RegistrationPersonalDataStepTwoFragment.class,
                "personal_data_step_two",
                false,
                false,
                2,
                App.context.getString(R.string.top_person_2_step));


        Node personalDataStepThree = new Node(RegistrationGraphState.STATE.PERSON_DATA_STEP_THREE,
                RegistrationPersonalDataStepThreeFragment.class,
                "personal_data_step_three",
                false,
                false,
                2,
                App.context.getString(R.string.top_person_3_step));

        Node personalDataStepFour = new Node(RegistrationGraphState.STATE.PERSON_DATA_STEP_FOUR,
                RegistrationPersonalDataStepFourFragment.class,
                "personal_data_step_four",
                false,
                false,
                2,
                App.context.getString(R.string.top_person_4_step));

        // Step number 3; this node has no parent or child, so it stands alone.
        Node webId = new Node(RegistrationGraphState.STATE.WEB_ID,
                RegistrationWebIdHomeFragment.class,
                "registartion_web_id",
                false,
                false,
                3,
                App.context.getString(R.string.top_webid_step));

        Node oneShotStepOne = new Node(RegistrationGraphState.STATE.ONE_SHOT_STEP_ONE,
                RegistrationContractInformationFragment.class,
                "oneshop_step_one",
                false,
                false,
                4,
                App.context.getString(R.string.top_oneshot_clauses_1_step));

        Node oneShotStepTwo = new Node(RegistrationGraphState.STATE.ONE_SHOT_STEP_TWO,
                RegistrationStatementsFragment.class,
                "oneshop_step_two",
                false,
                false,
                4,
                App.context.getString(R.string.top_oneshot_clauses_2_step));

        // Step number 5 is shared by this node and the PIN, confirm-PIN and OTP nodes.
        Node oneShotStepThree = new Node(RegistrationGraphState.STATE.ONE_SHOT_STEP_THREE,
                RegistrationContractFragment.class,
                "oneshop_step_three",
                false,
                false,
                5,
                App.context.getString(R.string.top_oneshot_document_step));


        Node registrationSetPinFragment = new Node(RegistrationGraphState.STATE.SET_PIN,
                RegistrationSetPinFragment.class,
                "set_pin",
                false,
                false,
                5,
                App.context.getString(R.string.top_oneshot_set_signature_pin_1_step));

        Node registrationConfirmPinFragment = new Node(RegistrationGraphState.STATE.CONFIRM_PIN,
                RegistrationConfirmPinFragment.class,
                "confirm_pin",
                false,
                false,
                5,
                App.context.getString(R.string.top_oneshot_set_signature_pin_2_step));


        Node registrationOTPFragment = new Node(RegistrationGraphState.STATE.OTP,
                RegistrationOTPFragment.class,
                "otp",
                false,
                false,
                5,
                App.context.getString(R.string.top_oneshot_otp_step));

        // Step number 6; the last node in the list, at position 13.
        Node registrationCompleteFragment  = new Node(RegistrationGraphState.STATE.RESULT,
                RegistrationCompleteFragment.class,
                "process_result",
                false,
                false,
                6,
                App.context.getString(R.string.top_oneshot_download_step));



        welcome.setParent(null);
        welcome.setChild(collectData);

        collectData.setParent(welcome);
        collectData.setChild(personalDataStepOne);

        // The link is one way: collectData's child is this node, but its parent is null, so
        // walking back from here stops.
        personalDataStepOne.setParent(null);
        personalDataStepOne.setChild(personalDataStepTwo);

        personalDataStepTwo.setParent(personalDataStepOne);
        personalDataStepTwo.setChild(personalDataStepThree);

        personalDataStepThree.setParent(personalDataStepTwo);
        personalDataStepThree.setChild(personalDataStepFour);

        personalDataStepFour.setParent(personalDataStepThree);
        personalDataStepFour.setChild(null);

        // No links at all, so this screen is reached only by position lookup.
        webId.setParent(null);
        webId.setChild(null);

        oneShotStepOne.setParent(null);
        oneShotStepOne.setChild(oneShotStepTwo);

        oneShotStepTwo.setParent(oneShotStepOne);
        oneShotStepTwo.setChild(oneShotStepThree);


        oneShotStepThree.setParent(oneShotStepTwo);
        oneShotStepThree.setChild(registrationSetPinFragment);

        registrationSetPinFragment.setParent(oneShotStepThree);
        registrationSetPinFragment.setChild(registrationConfirmPinFragment);

        registrationConfirmPinFragment.setParent(registrationSetPinFragment);
        registrationConfirmPinFragment.setChild(registrationOTPFragment);

        registrationOTPFragment.setParent(registrationConfirmPinFragment);
        registrationOTPFragment.setChild(registrationCompleteFragment);

        // Reached forward from OTP, but its parent is null, so there is no way back from the
        // result.
        registrationCompleteFragment.setParent(null);
        registrationCompleteFragment.setChild(null);

        // The order of these adds sets the indexes that getNode uses and must match the STATE
        // positions.
        navigationGraph.add(welcome);
        navigationGraph.add(collectData);
        navigationGraph.add(personalDataStepOne);
        navigationGraph.add(personalDataStepTwo);
        navigationGraph.add(personalDataStepThree);
        navigationGraph.add(personalDataStepFour);
        navigationGraph.add(webId);
        navigationGraph.add(oneShotStepOne);
        navigationGraph.add(oneShotStepTwo);
        navigationGraph.add(oneShotStepThree);
        navigationGraph.add(registrationSetPinFragment);
        navigationGraph.add(registrationConfirmPinFragment);
        navigationGraph.add(registrationOTPFragment);
        navigationGraph.add(registrationCompleteFragment);

    }

    public static RegistrationGraphState getInstance() {
        // Lazy creation on first call; every later call returns the same object.
        if (instance == null) {
           instance=new RegistrationGraphState();
        }

        return instance;
    }

    /**
     * Looks up a node by index. For example, getNode(STATE.OTP.getPosition()) is getNode(12) and
     * returns the OTP node. Any value outside 0 to 13, such as ENROLLMENT's 14, throws
     * IndexOutOfBoundsException.
     */
    public Node getNode(int position) {

        return navigationGraph.get(position);
    }

}
