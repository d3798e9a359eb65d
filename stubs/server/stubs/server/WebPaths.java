/*
 * Part of the bank back-end stand-in (see BankServer): the images web pages send and fetch through
 * the app's network plugin (CPNetwork). ImageUpload.do takes a picture as Base64 ("Image"), keeps
 * it and answers its ImageId and size; ImageDownload.do serves the kept picture of that ImageId
 * as PNG.
 */
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class WebPaths {

    /** The pictures uploaded, as PNG, by ImageId. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    static void register(BankServer server) {
        WebPaths paths = new WebPaths();
        server.on("ImageUpload.do", call -> {
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(call.need("Image"))));
            } catch (IllegalArgumentException e) {
                image = null;
            }
            if (image == null) {
                throw new BankServer.Refused("图片格式不正确");
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            String id = ZipPaths.md5(png.toByteArray());
            paths.images.put(id, png.toByteArray());
            return BankServer.ok().put("ImageId", id).put("Width", image.getWidth()).put("Height", image.getHeight());
        });
        server.on("ImageDownload.do", call -> {
            byte[] png = paths.images.get(call.need("ImageId"));
            if (png == null) {
                throw new BankServer.Refused("图片不存在");
            }
            return new BankServer.Bytes("image/png", png);
        });
    }
}
