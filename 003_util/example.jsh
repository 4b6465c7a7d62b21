// 003_util 示例：每个公开类几行。先构建，再在仓库根目录按 README.md 运行。
import bratarex.tool.util.code.*;
import bratarex.tool.util.date.*;
import bratarex.tool.util.draw.*;
import bratarex.tool.util.file.*;
import java.awt.Font;
import java.io.File;
import java.nio.file.*;
import java.security.*;
import java.util.Base64;

Path work = Files.createTempDirectory("util-example");

// ZipUtil：压缩一个带空文件夹的文件夹，再解压到别处
Files.createDirectories(work.resolve("docs/empty"));
Files.writeString(work.resolve("docs/readme.txt"), "光盘目录, the catalogue of a disc");
System.out.println("zip: " + ZipUtil.zip(work.resolve("docs").toString(), work.resolve("docs.zip").toString()));
System.out.println("unzip: " + ZipUtil.unzip(work.resolve("docs.zip").toString(), work.resolve("copy").toString()));
System.out.println("empty folder unzipped as a folder: " + Files.isDirectory(work.resolve("copy/docs/empty")));

// CodecUtil：中文与 &#x…; 引用互转
String html = CodecUtil.native2Html("扫描光盘; scan a disc");
System.out.println(html + " -> " + CodecUtil.html2native(html));

// RSAUtil：用这里生成的密钥对加密、解密
KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
generator.initialize(512);
KeyPair keys = generator.genKeyPair();
String cipher = RSAUtil.encode("hello, disc", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
System.out.println("RSA: " + cipher + " -> " + RSAUtil.decode(cipher, Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded())));

// ParserUtil：月份与星期的中文名称
System.out.println(ParserUtil.getMonthString(12) + " " + ParserUtil.getWeekdayString(0));

// StringUtil：文字的像素大小
System.out.println("pixel size of \"ScanCD\": " + StringUtil.getStringSize("ScanCD", new Font(Font.SANS_SERIF, Font.PLAIN, 12)));

// Logger：写一行日志，文件名后加日期
Logger logger = new Logger(work.resolve("logs/example.log").toString());
logger.out("example log line");
try (var logs = Files.list(work.resolve("logs"))) {
    Path log = logs.findFirst().get();
    System.out.print(log.getFileName() + ": " + Files.readString(log));
}

// FileUtil：文件的前几个字，再带监听器删除整个示例文件夹
FileUtil files = new FileUtil();
System.out.println("first 4 characters: " + files.getTextSummary(work.resolve("docs/readme.txt").toString(), 4));
files.addFileOperateListener(new FileOperateListener() {
    public void onFileDeleted(File file) {
        System.out.println("deleted file " + file);
    }

    public void onFolderDeleted(File folder) {
        System.out.println("deleted folder " + folder);
    }
});
files.delete(work.toString());

/exit
