/*
 * Joins media files into one MPEG-4 file by copying their compressed samples from MediaExtractor
 * into a MediaMuxer, with no decoding. merge first takes a video and an audio track format from
 * the earliest inputs that carry them, adds those tracks to the muxer and starts it. It then
 * copies each file in list order, interleaving its audio and video samples and shifting their
 * timestamps by the running length of the files before it. The input files are deleted only when
 * the whole merge succeeds, including stopping the muxer.
 */
package com.caldatra.all.video.downloader.view;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

public final class VideoMerger {
    private final String TAG = "VideoMerger";

    private int videoTrackIndex;
    private int audioTrackIndex;
    private MediaFormat audioFormat;
    private MediaFormat videoFormat;

    private List<String> inputPaths;
    private String outputPath;

    private MediaMuxer muxer;

    /**
     * One 1 MiB buffer, allocated once and reused for every sample that is read and written.
     */
    private ByteBuffer buffer;

    public VideoMerger(List<String> inputPaths, String outputPath) {
        this.inputPaths = inputPaths;
        this.outputPath = outputPath;

        buffer = ByteBuffer.allocate(1024 * 1024);
    }

    /**
     * Returns the first track whose MIME type starts with prefix, such as "video/", or -1 when no
     * track matches.
     */
    private static int findTrackIndex(MediaExtractor ext, String prefix) {
        int count = ext.getTrackCount();
        for (int i = 0; i < count; i++) {
            MediaFormat format = ext.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(prefix)) return i;
        }
        return -1;
    }

    public boolean merge() {
        boolean merged = false;
        try {
            // Take the track formats from the first files that have them
            boolean hasVideo = false;
            boolean hasAudio = false;

            // Stops scanning as soon as both formats are found; a kind of track that no input
            // carries gets no muxer track.
            for (String path : inputPaths) {
                MediaExtractor ext = new MediaExtractor();
                ext.setDataSource(path);

                if (!hasVideo) {
                    int trackIndex = findTrackIndex(ext, "video/");
                    if (trackIndex >= 0) {
                        ext.selectTrack(trackIndex);
                        videoFormat = ext.getTrackFormat(trackIndex);
                        hasVideo = true;
                    }
                }
                if (!hasAudio) {
                    int trackIndex = findTrackIndex(ext, "audio/");
                    if (trackIndex >= 0) {
                        ext.selectTrack(trackIndex);
                        audioFormat = ext.getTrackFormat(trackIndex);
                        hasAudio = true;
                    }
                }

                ext.release();
                if (hasVideo && hasAudio) break;
            }

            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            if (hasVideo) {
                videoTrackIndex = muxer.addTrack(videoFormat);
            }
            if (hasAudio) {
                audioTrackIndex = muxer.addTrack(audioFormat);
            }

            muxer.start();
            long timeOffset = 0;
            // Opens each file twice, one extractor per kind of track, so audio and video can each
            // be advanced on their own.
            for (String path : inputPaths) {
                MediaExtractor videoExtractor = new MediaExtractor();
                videoExtractor.setDataSource(path);

                int vTrackIndex = findTrackIndex(videoExtractor, "video/");
                // Within this loop, hasVideo and hasAudio mean that this file still has samples of
                // that kind left to copy.
                hasVideo = false;
                if (vTrackIndex >= 0) {
                    hasVideo = true;
                    videoExtractor.selectTrack(vTrackIndex);
                }

                MediaExtractor audioExtractor = new MediaExtractor();
                audioExtractor.setDataSource(path);

                int aTrackIndex = findTrackIndex(audioExtractor, "audio/");
                hasAudio = false;
                if (aTrackIndex >= 0) {
                    hasAudio = true;
                    audioExtractor.selectTrack(aTrackIndex);
                }

                int trackIndex;
                MediaExtractor extractor;
                int inputTrack;

                long lastVideoTimeUs = 0;
                long lastAudioTimeUs = 0;

                // With audio at 120000 µs and video at 40000 µs, the gap is 80000, which is over
                // 50000, so a video sample is read next; the loop ends once both extractors report
                // the end of their data.
                while (hasVideo || hasAudio) {
                    // Read video when audio is more than 50 ms ahead of it or there is no audio,
                    // otherwise read audio.

                    if ((!hasVideo || lastAudioTimeUs - lastVideoTimeUs <= 50000) && hasAudio) {
                        trackIndex = audioTrackIndex;
                        extractor = audioExtractor;
                        inputTrack = aTrackIndex;
                    } else {
                        trackIndex = videoTrackIndex;
                        extractor = videoExtractor;
                        inputTrack = vTrackIndex;
                    }

                    buffer.rewind();
                    int bufferSize = extractor.readSampleData(buffer, 0);
                    // A negative size marks the end of the selected track, which then drops out of
                    // the interleaving.
                    if (bufferSize < 0) {
                        if (inputTrack == vTrackIndex) {
                            hasVideo = false;
                        } else {
                            hasAudio = false;
                        }
                    } else {
                        int sampleTrackIndex = extractor.getSampleTrackIndex();
                        if (sampleTrackIndex != inputTrack) {
                            new StringBuilder().append("WEIRD: got sample from track ").append(sampleTrackIndex).append(", expected ").append(inputTrack);
                        }

                        long presentationTimeUs = extractor.getSampleTime();
                        if (inputTrack == vTrackIndex) {
                            lastVideoTimeUs = presentationTimeUs;
                        } else {
                            lastAudioTimeUs = presentationTimeUs;
                        }

                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        info.offset = 0;
                        info.size = bufferSize;
                        // Moves this file's timestamps past everything already written: if the
                        // first file's last sample is at 2000000 µs, the second file starts at
                        // 2010000 µs.
                        info.presentationTimeUs = timeOffset + presentationTimeUs;

                        // Keyframe status is carried over; all other samples keep flags of 0.
                        if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                            info.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                        }
                        // Resets the position to 0 so that writeSampleData reads the sample from
                        // the start of the buffer.
                        buffer.rewind();
                        muxer.writeSampleData(trackIndex, buffer, info);
                        extractor.advance();
                    }
                }

                // Get highest media timestamp
                long totalTime = (lastVideoTimeUs > lastAudioTimeUs ? lastVideoTimeUs : lastAudioTimeUs) + 10000; // add 10ms
                timeOffset += totalTime;

                // Both extractors are released before the next file opens its own pair.
                videoExtractor.release();
                audioExtractor.release();
            }

            // stop finalizes the output. A failure here is logged and false is returned.
            if (muxer != null) {
                try {
                    muxer.stop();
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                muxer = null;
            }

            // Reached only after every file was copied and the muxer stopped; an exception at any
            // earlier step returns false through the outer catch.
            merged = true;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // delete the input files
            for (String path : inputPaths) {
                // Only a finished merge deletes them; after a failure they stay.
                File f = new File(path);
                if (merged && f.exists()) {
                    f.delete();
                }
            }
        }
    }
}
