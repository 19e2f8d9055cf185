#!/usr/bin/env bash
# Stand-in for a VMware ESXi host, run as root: sshd on 127.0.0.1:22 with keyboard-interactive login and /etc/vmware/ssl/rui.crt.
set -e
command -v sshd >/dev/null || { apt-get update; apt-get install -y openssh-server; }
printf 'ListenAddress 127.0.0.1\nPasswordAuthentication no\nKbdInteractiveAuthentication yes\n' > /etc/ssh/sshd_config.d/esxi.conf
id esxi >/dev/null 2>&1 || useradd -m esxi
echo esxi:vmware | chpasswd
mkdir -p /etc/vmware/ssl /run/sshd
[ -f /etc/vmware/ssl/rui.crt ] || openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost \
	-keyout /etc/vmware/ssl/rui.key -out /etc/vmware/ssl/rui.crt
ssh-keygen -A
pkill -HUP -x sshd || /usr/sbin/sshd
