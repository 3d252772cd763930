/*
 * Maps progress within numbered steps onto one overall fraction passed to the callback.
 */
package eu.velnetix.containers

class Progress(var totalSteps: Int = 1, val callback: (absolute: Float) -> Unit) {

    var currentStep = 0

    fun next() {
        currentStep++
    }

    fun reportAbsolute(absolute: Float) {
        callback(absolute)
    }

    fun reportProgress(progress: Float) {
        report(progress, currentStep)
    }

    /**
     * Steps are 1-based: with totalSteps 4, step 2 and progress 0.5, the result is 0.25 + 0.125 =
     * 0.375.
     */
    fun report(progress: Float, step: Int) {
        val stepSize = 1F / (totalSteps)
        this.callback(stepSize * (step - 1) + progress * stepSize)
    }
}
