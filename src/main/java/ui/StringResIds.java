/*
 * Raw string resource IDs; the two shader entries are the sources TextureRenderer.initPrograms
 * loads for its masked program.
 */
package ui;

public abstract class StringResIds {

    public static int vertexShaderRes = 2131886095;
    public static int fragmentShaderRes = 2131886083;

    public static int downloadRes = 2131886085;
    public static int fontRes = 2131886089;
    public static int bluetoothDeviceRes = 2131886097;
    public static int defaultDeviceRes = 2131886101;
}
