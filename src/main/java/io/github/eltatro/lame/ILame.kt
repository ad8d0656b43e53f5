/*
 * Declares an encoder contract: configure once through initParams, pass PCM buffers in one of five
 * sample formats, either as separate left and right arrays or one interleaved array, each call
 * writing into out and returning an Int, then call flush and destroy.
 */
package io.github.eltatro.lame

interface ILame {
	data class Input(
		val sampleRate: Int = 44_100
	)

	/**
	 * The defaults halve the Input default rate: 44 100 in, 22 050 out.
	 */
	data class Output(
		val sampleRate: Int = 22_050,
		val bitRate: Int = 160,
		val quality: Int = 3,
		val mode: Int = 1
	)

	fun initParams(input: Input = Input(), output: Output = Output())
	fun encodeUnsigned8bit(pcm_l: ByteArray, pcm_r: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeUnsigned8bitInterleaved(pcm: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeSigned16bit(pcm_l: ByteArray, pcm_r: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeSigned16bitInterleaved(pcm: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeSigned32bit(pcm_l: ByteArray, pcm_r: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeSigned32bitInterleaved(pcm: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeSigned32bitFloat(pcm_l: ByteArray, pcm_r: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeSigned32bitFloatInterleaved(pcm: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeSigned64bitDouble(pcm_l: ByteArray, pcm_r: ByteArray, inSize: Int, out: ByteArray): Int
	fun encodeSigned64bitDoubleInterleaved(pcm: ByteArray, inSize: Int, out: ByteArray): Int
	/**
	 * Takes no input, so it can only emit data held from earlier encode calls.
	 */
	fun flush(out: ByteArray): Int
	fun destroy()
}
