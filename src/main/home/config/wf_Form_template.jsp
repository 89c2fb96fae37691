<html>
<head>
<title>New Form</title>
<script language="javascript" src="jcl/jcl.js"></script>
<script language="javascript">
function init()
{
}
</script>
</head>
<body onload="init()">
</body>
</html>
