/*
 * Builds or reloads an on-disk project directory made of a descriptor, project1.json, a cover
 * image and copied video files under videos/. A new builder wraps an empty Project1, and
 * loadProject parses an existing descriptor. Setters write straight into the Project1, but video
 * segments and the root track stay in the builder until commit copies them in. Nothing here writes
 * the descriptor file; getDescFile only gives its location. abandon deletes the whole directory.
 */
package com.taobao.taopai.business.project;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.project.json.Segment1;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public
class ProjectBuilder1 {

    public static final String DESC_FILENAME = "project1.json";
    public static final String COVER_FILENAME = "cover.jpg";
    /**
     * Segment paths are relative to baseDir and numbered by insertion order, so the first one is
     * videos/video0.mp4.
     */
    public static final String VIDEO_PATH_PATTERN = "videos/video%d.mp4";
    public static final String AUDIO_PATH_PATTERN = "audios/audio%d.mp3";

    private final File baseDir;
    private final String basePath;

    private final Project1 project;
    /**
     * Segments are collected by addVideoSegment and reach the project only when commit is called.
     */
    private final ArrayList<Segment1> videos = new ArrayList<>();
    private Track rootTrack;

    public static
    File getCoverFile(File workingPath) {
        return new File(workingPath, COVER_FILENAME);
    }

    public static
    File getDescFile(File workingPath) {
        return new File(workingPath, DESC_FILENAME);
    }

    /**
     * A directory counts as a project only if its descriptor exists as a regular file.
     */
    public static
    boolean isProjectDir(File path) {
        return getDescFile(path).isFile();
    }

    public static
    ProjectBuilder1 loadProject(File path) throws Exception {
        final byte[] data = FileUtil.readUnchecked(getDescFile(path));
        final String text = JsonCompat.fixTypeKey(new String(data, StandardCharsets.UTF_8));

        // Removes UseBigDecimal from fastjson's default features, so JSON decimals are not read as
        // BigDecimal values.
        final int defaultFeature = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask;

        final ParserConfig parserConfig = Sessions.newParserConfig();
        // Values declared as the Metadata type are decoded through MetadataTypeResolver.
        parserConfig.putDeserializer(Metadata.class, new MetadataTypeResolver());

        Project1 project1 = JSON.parseObject(text, Project1.class, parserConfig, defaultFeature);
        return new ProjectBuilder1(path, project1);
    }

    public
    ProjectBuilder1(File baseDir) {
        this(baseDir, new Project1());
    }

    public
    ProjectBuilder1(File baseDir, Project1 project) {
        // Stored as absolute so that later path building does not depend on the working directory,
        // and basePath ends with a separator.
        this.baseDir = baseDir.getAbsoluteFile();
        this.basePath = this.baseDir.getAbsolutePath() + File.separator;
        this.project = project;
    }

    public
    void abandon() {
        FileUtil.recursiveDelete(baseDir);
    }

    public
    void addVideoSegment(VideoTrack clip) {
        // The index is read before the add, so segments are numbered 0, 1, 2 in call order and
        // their file names do not collide within one builder.
        final int index = videos.size();

        final Segment1 segment = new Segment1();
        segment.path = String.format(Locale.ROOT, VIDEO_PATH_PATTERN, index);
        segment.duration = ProjectCompat.getContentDuration(clip);
        segment.startTime = clip.getStartTime();
        segment.inPoint = clip.getInPoint();
        segment.outPoint = clip.getOutPoint();

        final File target = new File(baseDir, segment.path);
        // Creates videos/ on the first call, and the mkdirs result is ignored.
        target.getParentFile().mkdirs();
        TPFileUtils.copyFile(clip.getPath(), target);

        videos.add(segment);
    }

    public
    void commit() {
        // Replaces the array with the full current list, so calling commit again after more
        // segments republishes all of them.
        project.videoList = videos.toArray(new Segment1[0]);
        project.rootTrack = rootTrack;
    }

    public
    Project1 get() {
        return project;
    }

    public
    File getDescFile() {
        return new File(baseDir, DESC_FILENAME);
    }

    public
    TixelDocument getDocument() {
        // Builds a fresh document from the stored canvas size and metadata only, with no tracks
        // added.
        TixelDocument document = (TixelDocument) ProjectCompat.createDocument();
        document.setCanvasSize(project.width, project.height);
        document.setMetadata(project.metadata);
        return document;
    }

    /**
     * @return 封面文件的绝对路径。
     */
    public
    String saveCoverFile(Bitmap bitmap) {
        // Overwrites any existing cover in the project directory.
        final File file = new File(basePath, COVER_FILENAME);
        MediaUtil.saveToFile(file, bitmap);
        return file.getAbsolutePath();
    }

    public
    void setDuration(float duration) {
        project.duration = duration;
    }

    public
    void setEffectSetting(@NonNull TixelDocument document) {
        // Only the canvas size and metadata are taken from the document, not its tracks.
        setSize(document.getWidth(), document.getHeight());
        setMetadata(document.getMetadata());
    }

    public
    void setMetadata(Metadata metadata) {
        this.project.metadata = metadata;
    }

    public
    void setRootTrack(Track rootTrack) {
        this.rootTrack = rootTrack;
    }

    public
    void setSize(int width, int height) {
        project.width = width;
        project.height = height;
    }
}
