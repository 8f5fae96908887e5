/*
 * Collects shader sources and attribute, sampler and uniform specs, then turns them into a
 * Pipeline whose GL program is built either right away or as a task on a command queue. The add
 * methods fill parallel name and spec lists and return the builder for chaining. create copies the
 * lists into arrays, builds the Pipeline from the spec arrays, and passes the names to doCreate.
 * doCreate wraps guardedCreate, which compiles the program, looks up uniform locations, binds the
 * sampler units and assigns pipeline.id last.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

public class PipelineBuilder
{
    private static final String TAG = "PipelineBuilder";

    /**
     * Only index 0 of each shader list is compiled by guardedCreate; any later entries are never
     * read.
     */
    private final ArrayList<String> vertexShaderList = new ArrayList<>();
    private final ArrayList<String> fragmentShaderList = new ArrayList<>();
    /**
     * Each name list runs parallel to the spec list below it, so name i belongs to spec i;
     * guardedCreate relies on this when it looks up locations by index.
     */
    private final ArrayList<String> attribNameList = new ArrayList<>();
    private final ArrayList<int[]> attribSpecList = new ArrayList<>();
    private final ArrayList<String> samplerNameList = new ArrayList<>();
    private final ArrayList<int[]> samplerSpecList = new ArrayList<>();
    private final ArrayList<String> uniformNameList = new ArrayList<>();
    private final ArrayList<int[]> uniformSpecList = new ArrayList<>();

    /**
     * Packs fixed-size int arrays end to end, for example two 5-int specs become 10 ints with the
     * second starting at index 5. Each element needs at least stride ints. An empty list returns
     * the shared Pipeline.EMPTY_INTV instead of a new array.
     */
    private static int[] flatten(ArrayList<int[]> list, int stride)
    {
        final int n = list.size();
        if (0 == n) {
            return Pipeline.EMPTY_INTV;
        }
        final int[] result = new int[n * stride];
        for (int i = 0; i < n; ++i) {
            System.arraycopy(list.get(i), 0, result, i * stride, stride);
        }
        return result;
    }

    /**
     * Specify a shader attribute
     */
    public PipelineBuilder addAttrib(String name, int size, int type, int normalized, int index, int offset)
    {
        attribNameList.add(name);
        // Spec order is size, type, normalized, index, offset; the whole array becomes one entry
        // of the Pipeline's attribute specs.
        attribSpecList.add(new int[]{size, type, normalized, index, offset});
        return this;
    }

    /**
     * Specify a fragment shader
     */
    public PipelineBuilder addFragmentShader(String shader)
    {
        fragmentShaderList.add(shader);
        return this;
    }

    public PipelineBuilder addSampler(int samplerType, int sampler, String name)
    {
        samplerNameList.add(name);
        // guardedCreate uploads the first int of the matching pipeline.samplerList entry with
        // glUniform1i and then overwrites it in place.
        samplerSpecList.add(new int[]{samplerType, sampler});
        return this;
    }

    /**
     * Specify a shader program
     */
    public PipelineBuilder addShader(int shaderType, String shader)
    {
        // A shader type other than vertex or fragment falls through both cases and is silently
        // dropped.
        switch (shaderType) {
        case GLES20.GL_VERTEX_SHADER:
            addVertexShader(shader);
            break;

        case GLES20.GL_FRAGMENT_SHADER:
            addFragmentShader(shader);
            break;
        }
        return this;
    }

    public PipelineBuilder addUniform(String name, int offset, int size, int count)
    {
        // Uniforms added without a slot go to buffer slot 0.
        return addUniform(0, name, offset, size, count);
    }

    public PipelineBuilder addUniform(int bufferSlot, String name, int offset, int size, int count)
    {
        uniformNameList.add(name);
        // Five ints per uniform: -1, bufferSlot, offset, size, count. This width must match the
        // stride of 5 used by flatten in create.
        uniformSpecList.add(new int[]{-1, bufferSlot, offset, size, count});
        return this;
    }

    /**
     * Specify a vertex shader
     */
    public PipelineBuilder addVertexShader(String shader)
    {
        vertexShaderList.add(shader);
        return this;
    }

    /**
     * Create a pipeline object
     */
    public Pipeline create(DefaultCommandQueue queue, ResourceResolver resolver)
    {
        // Uniform i starts at index 5*i of the flat array; attribute and sampler specs stay as
        // arrays of arrays.
        final int[] uniformDescriptorList = flatten(uniformSpecList, 5);
        final Pipeline pipeline = new Pipeline(queue
            , attribSpecList.toArray(new int[0][])
            , samplerSpecList.toArray(new int[0][])
            , uniformDescriptorList
        );
        // toArray makes new arrays, so a queued creation is not affected by add calls made on the
        // builder afterwards.
        final String[] attribNameArray = attribNameList.toArray(new String[0]);
        final String[] uniformNameArray = uniformNameList.toArray(new String[0]);
        final String[] samplerNameArray = samplerNameList.toArray(new String[0]);
        final String[] vertexShaderArray = vertexShaderList.toArray(new String[0]);
        final String[] fragmentShaderArray = fragmentShaderList.toArray(new String[0]);

        // With a queue, the Pipeline is returned before its program exists, and pipeline.id is
        // only assigned when the task runs. Without a queue, the GL calls run on the calling
        // thread, which needs a current GL context.
        if (null != queue) {
            queue.enqueue(() -> doCreate(resolver, pipeline, vertexShaderArray, fragmentShaderArray, attribNameArray, samplerNameArray, uniformNameArray));
        }
        else {
            doCreate(resolver, pipeline, vertexShaderArray, fragmentShaderArray, attribNameArray, samplerNameArray, uniformNameArray);
        }
        return pipeline;
    }

    /**
     * Create a pipeline directly on the calling thread
     */
    public Pipeline doCreate(ResourceResolver resolver)
    {
        return create(null, resolver);
    }

    /**
     * Throws nothing on a shader build failure. That failure is logged here, and the method
     * returns before pipeline.id is assigned.
     */
    protected void guardedCreate(
        ResourceResolver resolver,
        Pipeline pipeline,
        String[] vertexShaderArray,
        String[] fragmentShaderArray,
        String[] attribNameArray,
        String[] samplerNameArray,
        String[] uniformNameArray
    ) throws Throwable
    {
        int programId;
        try {
            // An empty shader list or a null resolver throws inside this try, so it is logged as a
            // shader load failure.
            programId = GlUtil.buildProgram(resolver.getShaderSource(vertexShaderArray[0]),
                    resolver.getShaderSource(fragmentShaderArray[0]), attribNameArray, pipeline.attribList);
        } catch (Exception e) {
            Log.e(TAG, "failed to load shader program", e);
            return;
        }
        // glUniform1i below sets values on the current program, so the program must be in use
        // first.
        GLES20.glUseProgram(programId);
        for (int i = 0; i < uniformNameArray.length; ++i) {
            pipeline.setUniformLocation(i, GLES20.glGetUniformLocation(programId, uniformNameArray[i]));
        }
        // The loop is bounded by pipeline.samplerList, and samplerNameArray must be at least as
        // long.
        for (int i = 0; i < pipeline.samplerList.length; ++i) {
            final int location = GLES20.glGetUniformLocation(programId, samplerNameArray[i]);
            final int[] sampler = pipeline.samplerList[i];
            GLES20.glUniform1i(location, sampler[0]);
            // The spec is changed in place after upload, so from here on it holds the
            // GlUtil.toTextureUnit value instead of the uploaded one.
            sampler[0] = GlUtil.toTextureUnit(sampler[0]);
        }

        // Assigned only after every location and sampler is set.
        pipeline.id = programId;
    }

    /**
     * Create the pipeline, logging any failure
     */
    protected void doCreate(
        ResourceResolver resolver,
        Pipeline pipeline,
        String[] vertexShaderArray,
        String[] fragmentShaderArray,
        String[] attribNameArray,
        String[] samplerNameArray,
        String[] uniformNameArray
    )
    {
        try {
            guardedCreate(resolver, pipeline, vertexShaderArray, fragmentShaderArray, attribNameArray, samplerNameArray, uniformNameArray);
        } catch (Throwable e) {
            Log.e(TAG, "failed to create pipeline", e);
        }
    }
}
