# Stand-in for the app's backend (BACK_END_API_URL: api-code, symbol limits) and the ElevenLabs voice API (voices, previews, text to speech through espeak-ng).
import argparse, json, os, secrets, signal, subprocess, sys, tempfile, time
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

p = argparse.ArgumentParser()
p.add_argument("--port", type=int, default=8765)
p.add_argument("--limit", type=int, default=10000, help="symbols per device per period")
p.add_argument("--period-days", type=float, default=30)
args = p.parse_args()

KEY = secrets.token_hex(16)
PREVIEW_TEXT = "Hello, I am %s. This is how my voice sounds."
devices = {}  # deviceId -> [used symbols, end of period (epoch seconds)]
voices = {}  # voice_id -> name
for line in subprocess.run(["espeak-ng", "--voices=en"], capture_output=True, text=True).stdout.splitlines()[1:]:
    f = line.split()
    if len(f) >= 5 and not f[4].startswith(("mb/", "!v")) and f[1] not in voices:
        voices[f[1]] = f[3].replace("_", " ")


def speak(voice, text):
    fd, path = tempfile.mkstemp(suffix=".wav")
    os.close(fd)
    try:
        subprocess.run(["espeak-ng", "-v", voice, "-w", path, "--stdin"], input=text.encode(), check=True)
        with open(path, "rb") as w:
            return w.read()
    finally:
        os.remove(path)


def device(dev_id):
    d = devices.setdefault(dev_id, [0, 0])
    if d[1] <= time.time():
        d[:] = [0, time.time() + args.period_days * 86400]
    return d


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def reply(self, code, body=b"", ctype="text/plain"):
        if isinstance(body, str):
            body = body.encode()
        elif not isinstance(body, bytes):
            body, ctype = json.dumps(body).encode(), "application/json"
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        parts = url.path.strip("/").split("/")
        if parts[0] in ("config", "device-requests"):
            if self.command != "POST":
                return self.reply(405)
            if not self.headers.get("X-Signature") or not self.headers.get("X-Timestamp"):
                return self.reply(400, "missing X-Signature or X-Timestamp")
            if url.path == "/config/api-code":
                return self.reply(200, KEY)
            if not q.get("deviceId"):
                return self.reply(400, "missing deviceId")
            d = device(q["deviceId"])
            if url.path == "/device-requests/check-availability":
                end = datetime.fromtimestamp(d[1], timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")
                return self.reply(200, {"available": d[0] < args.limit, "endOfPeriod": end})
            if url.path == "/device-requests/add-symbols":
                if not q.get("count", "").isdigit():
                    return self.reply(400, "bad count")
                d[0] += int(q["count"])
                return self.reply(200)
            return self.reply(404)
        if parts[0] != "v1":
            return self.reply(404)
        if self.headers.get("xi-api-key") != KEY:
            return self.reply(401, {"detail": "invalid xi-api-key"})
        if self.command == "GET" and parts == ["v1", "voices"]:
            n = int(q.get("page_size", 10))
            host = self.headers.get("Host", "127.0.0.1:%d" % args.port)
            return self.reply(200, {"voices": [
                {"voice_id": v, "name": name, "preview_url": "http://%s/v1/voices/%s/preview" % (host, v)}
                for v, name in list(voices.items())[:n]]})
        if len(parts) < 3 or parts[2] not in voices:
            return self.reply(404)
        if self.command == "GET" and parts[1] == "voices" and parts[3:] == ["preview"]:
            return self.reply(200, speak(parts[2], PREVIEW_TEXT % voices[parts[2]]), "audio/wav")
        if self.command == "POST" and parts[1] == "text-to-speech" and len(parts) == 3:
            try:
                text = json.loads(body)["text"]
            except (ValueError, KeyError, TypeError):
                return self.reply(400, {"detail": "body needs text"})
            if not isinstance(text, str) or not text.strip():
                return self.reply(400, {"detail": "empty text"})
            return self.reply(200, speak(parts[2], text), "audio/wav")
        return self.reply(404)

    do_GET = do_POST = handle_any


server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
print("ai_server ready on http://127.0.0.1:%d/ (backend and voice API, %d voices, limit %d)" % (args.port, len(voices), args.limit), flush=True)
try:
    server.serve_forever()
finally:
    server.server_close()
