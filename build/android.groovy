// Android build step for Maven: unpack each AAR, put its classes.jar on the class paths,
// make aapt 1 accept its resources, then run aapt once for every R and target/resources.ap_.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
handler.extension = 'jar'
handler.language = 'java'

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { ZipEntry e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { o -> o << z.getInputStream(e) }
        }
    }
}

// Folds libs/*.jar into classes.jar: one artifact carries one file.
def mergeJars = { File dir ->
    def libs = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
    def classes = new File(dir, 'classes.jar')
    if (libs.isEmpty() && classes.exists()) return
    def merged = new File(dir, 'classes-merged.jar')
    def seen = [] as Set
    new ZipOutputStream(merged.newOutputStream()).withCloseable { zos ->
        ([classes] + libs).findAll { it.exists() }.each { jar ->
            new ZipFile(jar).withCloseable { z ->
                z.entries().each { ZipEntry e ->
                    if (e.directory || !seen.add(e.name)) return
                    zos.putNextEntry(new ZipEntry(e.name))
                    zos << z.getInputStream(e)
                    zos.closeEntry()
                }
            }
        }
    }
    classes.delete()
    merged.renameTo(classes)
}

// What aapt 1 with the API-29 framework-res cannot take.
def rewriteRes = { File res ->
    res.listFiles().findAll { it.directory && (it.name =~ /-v(\d+)/).find() && ((it.name =~ /-v(\d+)/)[0][1] as int) >= 30 }
        .each { it.deleteDir() }
    def macros = [:]
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        f.text.eachMatch(/<macro name="([^"]+)">([^<]*)<\/macro>/) { m -> macros[m[1]] = m[2] }
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def s = t.replaceAll(/<id name=/, '<item type="id" name=')
                 .replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
                 .replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                 .replaceAll(/(<attr [^>]*name="android:[^"]+")\s+format="[^"]*"/, '$1')
                 .replaceAll(/(<attr )format="[^"]*"\s+(name="android:[^"]+")/, '$1$2')
                 .replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>')
        macros.each { k, v -> s = s.replace('@macro/' + k, v) }
        if (f.parentFile.name.startsWith('layout')) s = s.replace('"@id/', '"@+id/')
        if (s != t) f.text = s
    }
}

def resDirs = []
def packages = (project.properties['r.extraPackages'] ?: '').split(':').findAll { it } as List
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, a.groupId + '.' + a.artifactId + '-' + a.version)
    if (!new File(dir, '.done').exists()) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        mergeJars(dir)
        def res = new File(dir, 'res')
        if (res.directory) rewriteRes(res)
        new File(dir, '.done').text = 'ok'
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) new ZipOutputStream(jar.newOutputStream()).close()
    a.file = jar
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) {
        resDirs << res
        def rtxt = new File(dir, 'R.txt')
        if (rtxt.exists() && rtxt.length() > 0) {
            def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
            if (!packages.contains(pkg)) packages << pkg
        }
    }
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def ap = new File(target, 'resources.ap_')
ap.delete()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', session.userProperties['framework.res'] ?: project.properties['framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk',
           '-J', rDir.path, '-F', ap.path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0 || !ap.exists()) {
    throw new RuntimeException('aapt failed:\n' + out)
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)
