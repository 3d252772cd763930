/*
 * Links each document type's flow to its entry step and a fixed total step count shown for
 * progress.
 */
package com.mobile.android.infocert.section.spidonboarding

enum class OnBoardingFlow(val firstStep: OnBoardingStep, val totalCount: Int) {
    ID(IDOnBoardingStep.ID_SUMMARY, 7),
    PASSPORT(PassportOnBoardingStep.PASSPORT_SUMMARY, 7)

}
