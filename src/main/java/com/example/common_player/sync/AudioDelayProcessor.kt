package com.example.common_player.sync

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer

/**
 * Audio processor that delays audio output by the delay set with [setDelayMs].
 * Implemented via a ring buffer: input is written to the buffer, and the output
 * reads from a position delayed by delayMs. During the first delayMs of playback,
 * silence (zeros) is output so audio stays in sync with video.
 */
@OptIn(UnstableApi::class)
class AudioDelayProcessor : BaseAudioProcessor() {

    /**
     * Written by setDelayMs on any thread without the lock and read under it in queueInput and
     * updateDelay.
     */
    @Volatile
    private var delayMs: Long = 0L

    /** Number of bytes corresponding to delayMs (multiple of bytesPerFrame). */
    private var delayBytes: Int = 0

    /** Write position in ring buffer. */
    private var writePos: Int = 0

    /** Read position in ring buffer; frame that will be output next. */
    private var readPos: Int = 0

    /** How much lag is currently buffered (input written - output read). */
    private var bufferedBytes: Int = 0

    /** Ring buffer holding the delayed audio. */
    private var ringBuffer: ByteArray = ByteArray(0)

    /** Pre-allocated silence buffer for output when no data is available. */
    private val silence = ByteArray(4096)

    fun setDelayMs(newDelayMs: Long) {
        // A zero or negative request becomes 0, which makes queueInput pass input straight
        // through.
        val clamped = newDelayMs.coerceAtLeast(0L)
        if (delayMs != clamped) {
            delayMs = clamped
            updateDelay()
        }
    }

    private fun updateDelay() {
        // Before onConfigure there is no format to size the buffer with; queueInput calls this
        // again when the ring buffer is still empty.
        if (inputAudioFormat == AudioProcessor.AudioFormat.NOT_SET) return
        val bytesPerFrame = inputAudioFormat.bytesPerFrame
        if (bytesPerFrame <= 0) return
        val sampleRate = inputAudioFormat.sampleRate
        if (sampleRate <= 0) return
        synchronized(this) {
            if (delayMs <= 0L) {
                delayBytes = 0
                bufferedBytes = 0
                readPos = 0
                writePos = 0
                return
            }
            // Rounded down to whole frames so readPos stays on a frame boundary. Example: 100 ms
            // at 48000 Hz with 4-byte frames gives 100*48000*4/1000 = 19200 bytes.
            delayBytes = (delayMs * sampleRate * bytesPerFrame / 1000L).toInt() / bytesPerFrame * bytesPerFrame
            // Ring buffer capacity: enough for max delay + extra for back-pressure
            val requiredCapacity = delayBytes + MAX_INPUT_BUFFER_BYTES
            // Capacity only ever grows here; MIN_CAPACITY is the floor.
            ensureCapacity(requiredCapacity.coerceAtLeast(MIN_CAPACITY))
            // Keep only the last delayBytes in the buffer (drop oldest to avoid keeping too much lag)
            if (bufferedBytes > delayBytes) {
                // When the delay shrinks, the oldest audio beyond the new delay is skipped,
                // rounded down to whole frames, so the lag drops at once.
                val drop = ((bufferedBytes - delayBytes) / bytesPerFrame) * bytesPerFrame
                readPos = (readPos + drop) % ringBuffer.size
                bufferedBytes -= drop
            }
        }
    }

    /**
     * Only grows. Unread bytes are copied in order to the start of the new array, joining the two
     * pieces when they wrap past the end.
     */
    private fun ensureCapacity(requiredCapacity: Int) {
        if (ringBuffer.size >= requiredCapacity) return
        val newBuf = ByteArray(requiredCapacity)
        if (bufferedBytes > 0 && ringBuffer.isNotEmpty()) {
            val first = minOf(bufferedBytes, ringBuffer.size - readPos)
            ringBuffer.copyInto(newBuf, 0, readPos, readPos + first)
            if (first < bufferedBytes) {
                ringBuffer.copyInto(newBuf, first, 0, bufferedBytes - first)
            }
        }
        ringBuffer = newBuf
        readPos = 0
        // The unread bytes now start at 0, so the next write goes right after them.
        writePos = bufferedBytes % requiredCapacity
    }

    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        // Only PCM encodings are handled; any other encoding leaves the processor inactive.
        val encoding = inputAudioFormat.encoding
        if (encoding != C.ENCODING_PCM_16BIT &&
            encoding != C.ENCODING_PCM_FLOAT &&
            encoding != C.ENCODING_PCM_24BIT &&
            encoding != C.ENCODING_PCM_32BIT &&
            encoding != C.ENCODING_PCM_8BIT
        ) {
            // NOT_SET leaves the processor inactive, so the pipeline bypasses it for this format.
            return AudioProcessor.AudioFormat.NOT_SET
        }
        return inputAudioFormat
    }

    override fun onFlush() {
        synchronized(this) {
            bufferedBytes = 0
            readPos = 0
            writePos = 0
            // The buffered audio is dropped, but delayBytes is worked out again for the format now
            // in effect.
            updateDelay()
        }
    }

    override fun onReset() {
        synchronized(this) {
            // The next queueInput with a delay reallocates the buffer through updateDelay.
            ringBuffer = ByteArray(0)
            delayBytes = 0
            bufferedBytes = 0
            writePos = 0
            readPos = 0
        }
    }

    override fun queueInput(inputBuffer: java.nio.ByteBuffer) {
        val inputSize = inputBuffer.remaining()
        if (inputSize == 0) return

        synchronized(this) {
            if (inputAudioFormat.bytesPerFrame <= 0 || delayMs <= 0L) {
                // No delay: pass through
                val out = replaceOutputBuffer(inputSize)
                out.put(inputBuffer)
                out.flip()
                return
            }

            if (ringBuffer.isEmpty()) {
                updateDelay()
            }
            // The format still gives no usable size, so the input goes out undelayed.
            if (ringBuffer.isEmpty()) {
                val out = replaceOutputBuffer(inputSize)
                out.put(inputBuffer)
                out.flip()
                return
            }

            // Grow ring buffer if needed so we can hold full input + existing lag
            val needCapacity = bufferedBytes + inputSize
            if (needCapacity > ringBuffer.size) {
                ensureCapacity(needCapacity + MAX_INPUT_BUFFER_BYTES)
            }

            // Each call outputs exactly inputSize bytes, so the stream length is unchanged and the
            // delay shows up as leading silence.
            val out = replaceOutputBuffer(inputSize)

            // Write input to ring buffer
            while (inputBuffer.hasRemaining()) {
                // A write that reaches the array end wraps to index 0 on the next pass.
                val toWriteInRing = ringBuffer.size - writePos
                val toRead = minOf(inputBuffer.remaining(), toWriteInRing)
                inputBuffer.get(ringBuffer, writePos, toRead)
                writePos = (writePos + toRead) % ringBuffer.size
                bufferedBytes += toRead
            }

            // Output: silence while the buffered amount is within the delay,
            // otherwise leading silence followed by the buffered bytes beyond delayBytes.
            if (bufferedBytes <= delayBytes) {
                // Still within delay period: output all silence
                var remaining = inputSize
                while (remaining > 0) {
                    val next = minOf(remaining, silence.size)
                    out.put(silence, 0, next)
                    remaining -= next
                }
            } else {
                // Only bytes beyond delayBytes may leave. Example: with delayBytes 19200,
                // bufferedBytes 20000 and inputSize 4096, 800 data bytes follow 3296 bytes of
                // silence.
                val fromDataToOutput = minOf(inputSize, bufferedBytes - delayBytes)
                val toSilence = inputSize - fromDataToOutput

                var silenceLeft = toSilence
                while (silenceLeft > 0) {
                    val n = minOf(silenceLeft, silence.size)
                    out.put(silence, 0, n)
                    silenceLeft -= n
                }

                var remaining = fromDataToOutput
                while (remaining > 0) {
                    val toRead = minOf(remaining, ringBuffer.size - readPos)
                    out.put(ringBuffer, readPos, toRead)
                    readPos = (readPos + toRead) % ringBuffer.size
                    // When this loop ends, bufferedBytes is back to at least delayBytes, which
                    // keeps the lag equal to the delay.
                    bufferedBytes -= toRead
                    remaining -= toRead
                }
            }
            out.flip()
        }
    }

    companion object {
        /**
         * Headroom added on top of the delay so that typical input chunks fit without another
         * grow.
         */
        private const val MAX_INPUT_BUFFER_BYTES = 65536
        private const val MIN_CAPACITY = 131072 // 128 KB
    }
}
