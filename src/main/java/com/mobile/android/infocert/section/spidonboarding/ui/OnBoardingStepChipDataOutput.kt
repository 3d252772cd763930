/*
 * Value holder wrapping one OrchestratorEDocDocument as the chip-data step result.
 */
package com.mobile.android.infocert.section.spidonboarding.ui

import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocument

data class OnBoardingStepChipDataOutput(
    val document: OrchestratorEDocDocument
)
