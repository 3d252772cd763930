@file:JvmName("AccountProviderOnboarding")

package com.mobile.android.infocert.authenticator

import android.accounts.AccountManager
import com.mobile.android.infocert.section.spidonboarding.FlowOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep

// AccountProviderKotlin's SPID onboarding step, apart from the class so that the class builds
// without the SPID onboarding screens that the step enums name.

@get:JvmName("onboardingSpidStepProperty")
val AccountProviderKotlin.onboardingSpidStep: OnBoardingStep get() = getOnboardingSpidStep()

fun AccountProviderKotlin.getOnboardingSpidStep(): OnBoardingStep {
    return getAccount()?.let { account ->
        val stepId = AccountManager.get(context).getUserData(
            account,
            AccountProviderKotlin.KEY_ACCOUNT_ONBOARDING_SPID_STEP_ID
        )
        // The step enum is chosen by the prefix contained in the stored step name.
        when {
            // Checks run in this order, so a stored name containing "ID" that is not a
            // passport step resolves to IDOnBoardingStep. valueOf() throws if the name is not
            // a constant of the chosen enum.
            stepId == null -> GenericOnBoardingStep.START
            stepId.contains("PASSPORT") -> PassportOnBoardingStep.valueOf(stepId)
            stepId.contains("ID") -> IDOnBoardingStep.valueOf(stepId)
            stepId.contains("FLOW") -> FlowOnBoardingStep.valueOf(stepId)
            else -> GenericOnBoardingStep.valueOf(stepId)
        }
    }?: GenericOnBoardingStep.START
}

fun AccountProviderKotlin.setOnboardingSpidStep(step:OnBoardingStep) {
    // The enum constant name is stored, and getOnboardingSpidStep() relies on this name to
    // pick the enum type.
    getAccount()?.let { AccountManager.get(context).setUserData(it, AccountProviderKotlin.KEY_ACCOUNT_ONBOARDING_SPID_STEP_ID, step.name) }
}
