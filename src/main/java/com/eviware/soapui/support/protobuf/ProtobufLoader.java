/*
 * Compiles protobuf definition text into a binary descriptor set file by running a
 * platform-specific protoc executable from the application home directory on a temporary copy of
 * the text. On success the caller owns the returned file and must delete it; once the process has
 * started, the temporary source is queued for removal.
 */
package com.eviware.soapui.support.protobuf;

import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.util.FileRemover;
import com.welvitro.ready.util.ReadyTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ProtobufLoader {
    public static File getDescFile(String definitionContent) throws Exception {
        Path bin = ReadyApiPaths.readyApiHomeDir();
        Path protocExe = bin.resolve(getProtoCompileName());
        File tempProto = File.createTempFile("proto", ".proto");
        File tempDesc = File.createTempFile("desc", ".desc");
        Files.write(tempProto.toPath(), definitionContent.getBytes(StandardCharsets.UTF_8));
        ProcessBuilder pb = new ProcessBuilder();
        // The import path is the temporary file's own directory, so protoc resolves the input file
        // relative to it.
        pb.command(protocExe.toFile().getAbsolutePath(), "--proto_path=" + tempProto.getParentFile().getAbsolutePath(),
                "--descriptor_set_out=" + tempDesc.getAbsolutePath(), tempProto.getAbsolutePath());
        // Standard output is discarded and standard error is drained into the error log before
        // waiting, so neither pipe can fill up and stall the process.
        pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process process = pb.start();
        // Starts at -1 so that an exception while reading or waiting still counts as a failure and
        // the descriptor file is queued for removal.
        int code = -1;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            reader.lines().iterator().forEachRemaining(Logging.getErrorLog()::error);
            code = process.waitFor();
            if (code == 0) {
                return tempDesc;
            }
        } finally {
            // The source file is queued for removal on success, on failure and on exceptions; the
            // descriptor too, unless it is returned.
            FileRemover.addFileToDelete(tempProto);
            if (code != 0) {
                FileRemover.addFileToDelete(tempDesc);
            }
        }
        throw new Exception("The protoc process is finished with a non-zero exit code " + code);
    }

    private static String getProtoCompileName() {
        if (ReadyTools.isWindows()) {
            return "protoc-3.15.8-windows-x86_64.exe";
        } else if (ReadyTools.isLinux()) {
            return "protoc-3.15.8-linux-x86_64.exe";
        } else if (ReadyTools.isMac()) {
            return "protoc-3.15.8-osx-x86_64.exe";
        }
        return null;
    }
}
